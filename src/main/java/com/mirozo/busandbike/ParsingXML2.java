/*
 * Fetches one station's detail document and returns its two counts, bikes available first and free
 * docks second. The station number is the first three characters of the name with leading zeros
 * removed.
 */
package com.mirozo.busandbike;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParsingXML2 {
	ArrayList<Integer> ret = new ArrayList<Integer>();
	
	public ArrayList<Integer> parseando(String cad){
		// The same list object is returned on every call and is cleared at the start, so a caller
		// must read it before calling again. When anything fails it stays empty.
		ret.clear();
		try{
			String urlEstacion = "";
			// For example, "007…" asks for station 7, "042…" for 42 and "123…" for 123. A name
			// shorter than three characters throws, which leaves the list empty.
			if (cad.substring(0,2).equals("00"))
				urlEstacion = "http://www.sevici.es/service/stationdetails/seville/" + cad.substring(2,3);
			else if (cad.substring(0,1).equals("0"))
				urlEstacion = "http://www.sevici.es/service/stationdetails/seville/" + cad.substring(1,3);
			else urlEstacion = "http://www.sevici.es/service/stationdetails/seville/" + cad.substring(0,3);
			URL url = new URL(urlEstacion);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// no se resuelven entidades externas del documento remoto
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLHandler myXMLHandler = new XMLHandler();
			xr.setContentHandler(myXMLHandler);
			try (InputStream entrada = url.openStream()) {
				xr.parse(new InputSource(entrada));
			}
			
			ParsedXMLDataSet parsedDataSet = myXMLHandler.getParsedData();
			
			
			ret.add(parsedDataSet.getbicis());
			ret.add(parsedDataSet.getparadas());
			
		}catch(Exception e) {
			Log.e("XMLQuery", "XMLQueryError", e);     
		}
		return ret;
	}	

}
