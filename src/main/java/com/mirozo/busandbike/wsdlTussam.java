package com.mirozo.busandbike;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Asks Tussam's arrival service, over SOAP, when the next buses of a line reach a stop.
 */
public class wsdlTussam {
	private static final String URL_TUSSAM = "http://www.tussam.es/ws/llegadas";

	/**
	 * Minutes to the next one or two buses (0 leaving now, -1 no estimate), or null when there
	 * are none or the service can't be reached.
	 */
	public int[] Consultar(String linea, String parada) {
		final ArrayList<Integer> minutos = new ArrayList<Integer>();
		try {
			String sobre = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ConsultarLlegadas xmlns=\"http://www.tussam.es/\"><linea>" + linea + "</linea><parada>"
					+ parada + "</parada></ConsultarLlegadas></soap:Body></soap:Envelope>";
			HttpURLConnection conexion = (HttpURLConnection) new URL(URL_TUSSAM).openConnection();
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conexion.setRequestProperty("SOAPAction", "\"http://www.tussam.es/ConsultarLlegadas\"");
			OutputStream salida = conexion.getOutputStream();
			salida.write(sobre.getBytes("UTF-8"));
			salida.close();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			// no se resuelven entidades externas del documento remoto
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Each minutos element of the reply is one bus, the next one first.
			xr.setContentHandler(new DefaultHandler() {
				StringBuffer buff = null;

				public void startElement(String uri, String localName, String qName, Attributes atts) {
					buff = localName.equals("minutos") ? new StringBuffer() : null;
				}

				public void characters(char[] ch, int start, int length) {
					if (buff != null)
						buff.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String qName) {
					if (buff != null && minutos.size() < 2)
						minutos.add(Integer.valueOf(buff.toString().trim()));
					buff = null;
				}
			});
			try (InputStream entrada = conexion.getInputStream()) {
				xr.parse(new InputSource(entrada));
			}
		} catch (Exception e) {
			Log.e("wsdlTussam", "TussamQueryError", e);
			return null;
		}
		if (minutos.isEmpty())
			return null;
		int[] resultado = new int[minutos.size()];
		for (int i = 0; i < resultado.length; i++)
			resultado[i] = minutos.get(i);
		return resultado;
	}
}
