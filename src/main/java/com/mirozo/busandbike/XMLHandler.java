/*
 * SAX handler used both for the station list and for one station's detail. Each marker element
 * adds its latitude and longitude, as integer millionths of a degree, and its name to three
 * parallel lists. The available and free elements set the bike and dock counts. startDocument
 * replaces the data set, but the lists belong to the handler, so each parse needs a new handler,
 * and both callers create one.
 */
package com.mirozo.busandbike;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	public Integer bicis;
	public Integer paradas;
	private boolean in_number = false;
	private List<Integer> lat = new ArrayList<Integer>();
	private List<Integer> lng = new ArrayList<Integer>();
	private List<String> name = new ArrayList<String>();
	StringBuffer buff = null;	
	boolean bicicletasboolean=false;
	boolean paradasboolean=false;

	
	private ParsedXMLDataSet myParsedXMLDataSet = new ParsedXMLDataSet();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLDataSet getParsedData() {
		return this.myParsedXMLDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException {
		this.myParsedXMLDataSet = new ParsedXMLDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("marker")) {
			// The cast truncates toward zero, so 37.3890925 is stored as 37389092. A missing or
			// non-numeric attribute throws and stops the parse.
			lat.add((int)(Double.parseDouble(atts.getValue("lat"))*1000000));
			lng.add((int)(Double.parseDouble(atts.getValue("lng"))*1000000));
			name.add(atts.getValue("name"));
			// The data set's lists stay null until the first marker, after which they point at the
			// handler's own lists.
			this.myParsedXMLDataSet.setlatitud(lat);
			this.myParsedXMLDataSet.setlongitud(lng);
			this.myParsedXMLDataSet.setaddress(name);
		}else if (localName.equals("available")) {
			buff = new StringBuffer("");
			bicicletasboolean=true;
		}else if (localName.equals("free")) {
			buff = new StringBuffer("");
			paradasboolean=true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Only the first characters callback after the start tag is used. The flag is then
		// cleared, so the count comes from that chunk alone and must parse as an integer.
		if (bicicletasboolean){
			buff.append(ch, start, length);
			this.myParsedXMLDataSet.setbicis(Integer.valueOf(buff.toString()));
			bicicletasboolean = false;
		}
		if (paradasboolean){
			buff.append(ch, start, length);
			myParsedXMLDataSet.setparadas(Integer.valueOf(buff.toString()));
			paradasboolean = false;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		if (localName.equals("lat")) {
			this.in_number = false;
		}else if (localName.equals("lng")) {
			this.in_number = false;
		}
	}
}
