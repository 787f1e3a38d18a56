/*
 * Downloads the full station list, parses it with XMLHandler and sorts every station by
 * straight-line distance from the given position, keeping four parallel lists in step. It then
 * walks that order nearest first and asks ParsingXML2 for each station's live counts. The mode
 * string picks what is returned: the single nearest station with a bike or a free dock, or every
 * station under the stored maximum distance that has one. The maximum distance is read from the
 * options before any network work. Any exception ends the search and returns whatever was
 * collected so far.
 */
package com.mirozo.busandbike;

import android.location.Location;
import android.util.Log;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParsingXML {	
	private final String MY_DEBUG_TAG = "XMLQuery";
	ArrayList<String> cadenas = new ArrayList<String>();	
	ArrayList<Integer> longitudes= new ArrayList<Integer>();
	ArrayList<Integer> latitudes= new ArrayList<Integer>();
	/**
	 * parser never clears this list, so a second call on the same instance also returns the
	 * stations from earlier calls.
	 */
	ArrayList<Estacion> devuelve = new ArrayList<Estacion>();
	/**
	 * Set from the last row of the options entity on each call. With no rows it keeps its previous
	 * value, which is zero on a fresh instance, so the range modes then return nothing.
	 */
	int distanciamaxima;

 
	ArrayList<Estacion> parser(double latitud, double longitud, String elec){		
		 final List<Entity> opcion = DataFramework.getInstance().getEntityList("opciones");
	     	Iterator<Entity> iter = opcion.iterator(); // Obtengo el iterador de las opciones
	     	while (iter.hasNext()) {
	     		Entity enc = iter.next();
	     		distanciamaxima = enc.getInt("distancia");
	     		}
		
  		final ArrayList<Double> list = new ArrayList<Double>();
  		Collections.sort(list);
  		final ArrayList<String> nombreparada = new ArrayList<String>();
  		Collections.sort(nombreparada);
  		final ArrayList<Double> listalatitud = new ArrayList<Double>();
  		Collections.sort(listalatitud);
  		final ArrayList<Double> listalongitud = new ArrayList<Double>();
  		Collections.sort(listalongitud);
  		int contador=0;
  		int tamaño=0;
		
		final ParsingXML2 parse = new ParsingXML2();
	
  		try{
  			URL url = new URL("http://www.sevici.es/service/carto");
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
  			int i=0;
			Location loc = new Location("gps");
			Location loc2 = new Location("gps");
			loc.setLatitude(latitud);
			loc.setLongitude(longitud);
			// XMLHandler stores coordinates as integer millionths of a degree, so dividing by
			// 1000000.0 gives degrees back: 37389092 becomes 37.389092. distanceTo gives metres.
			while ((parsedDataSet!=null)&&(i<parsedDataSet.getlatitud().size())){
				loc2.setLatitude(parsedDataSet.getlatitud().get(i)/1000000.0);
				loc2.setLongitude(parsedDataSet.getlongitud().get(i)/1000000.0);
				double total = loc2.distanceTo(loc);
				//crea la lista de las paradas ordenada por distancias
				int j = 0;//apoyo para recorrer array list y añadir al final	
				boolean bol=true;							
				if (list.size()==0){
					list.add(0,total);
					nombreparada.add(j,parsedDataSet.getaddress().get(i));//la primera escribo todo sin machacar
					listalatitud.add(0,loc2.getLatitude());
					listalongitud.add(0,loc2.getLongitude());
					bol=false;
				}
				// Insertion sort: the station goes before the first entry that is strictly
				// farther, so equal distances keep arrival order. With 100 and 300 stored, 200
				// goes in at index 1. Clearing bol stops the loop, and the final j++ still leaves
				// j below the new size.
				for (j = 0; (j<list.size())&&(bol); j++) {
					//comparo distancias para colocarlas en orden en el array
					if (list.get(j)>total){
						list.add(j,total);
						listalatitud.add(j,loc2.getLatitude());
						listalongitud.add(j,loc2.getLongitude());
						nombreparada.add(j,parsedDataSet.getaddress().get(i));
						bol=false;
					}
				}
				// Reached only when no farther entry was found, and it then appends at the end.
				// After the very first station is stored the loop does not run and j stays 0, so
				// this is skipped.
				if(j>=list.size()){
					list.add(j,total);
					listalatitud.add(j,loc2.getLatitude());
					listalongitud.add(j,loc2.getLongitude());
					nombreparada.add(j,parsedDataSet.getaddress().get(i));									
				}				
				i++;		
			}
  	   
			if (elec.equals("cogerbici")){
				ArrayList<Integer> valores = new ArrayList<Integer>();
				// contador stops the walk after one match. parseando returns an empty list when
				// its request fails, so get(0) then throws and the outer catch ends the search.
				while((contador<1)&&(tamaño<nombreparada.size())){		
					valores = parse.parseando(nombreparada.get(tamaño));
					if (valores.get(0)>0){							
						Estacion e = new Estacion(listalatitud.get(tamaño),listalongitud.get(tamaño),nombreparada.get(tamaño));
						devuelve.add(e);
						contador++;
					}	
					tamaño++;
				}
			}
			if (elec.equals("dejarbici")){
				ArrayList<Integer> valores = new ArrayList<Integer>();
				while((contador<1)&&(tamaño<nombreparada.size())){
					valores = parse.parseando(nombreparada.get(tamaño));
					// Index 1 is the count read from the free element; index 0 comes from
					// available.
					if (valores.get(1)>0){	
						Estacion e = new Estacion(listalatitud.get(tamaño),listalongitud.get(tamaño),nombreparada.get(tamaño));
						devuelve.add(e);
						contador++;
					}	
					tamaño++;
				}
			}    							
			if (elec.equals("bicis")){
				ArrayList<Integer> valores = new ArrayList<Integer>();
				boolean superado = false;
				int k=0;
				// Because the list is sorted, the first station at or beyond distanciamaxima ends
				// the walk. Coordinates are passed here as degrees times 1E6 truncated to int,
				// while the single-station modes above pass plain degrees.
				while ((!superado)&&(k<list.size())){
					if (list.get(k)<distanciamaxima){
						valores = parse.parseando(nombreparada.get(k));
						if (valores.get(0)>0){
							Estacion e = new Estacion((int) (listalatitud.get(k)*1E6),(int) (listalongitud.get(k)*1E6),nombreparada.get(k));
							devuelve.add(e);
						}
					}else 
						superado = true;
					k++;
				}  
			}
			else if (elec.equals("hueco")){
				ArrayList<Integer> valores = new ArrayList<Integer>();
				boolean superado = false;
				int k=0;
				while ((!superado)&&(k<list.size())){
					if (list.get(k)<distanciamaxima){
						valores = parse.parseando(nombreparada.get(k));
						if (valores.get(1)>0){
							Estacion e = new Estacion((int) (listalatitud.get(k)*1E6),(int) (listalongitud.get(k)*1E6),nombreparada.get(k));
							devuelve.add(e);
						}
					}else 
						superado = true;
					k++;
				}  
			}
		}catch(Exception e) {
			Log.e(MY_DEBUG_TAG, "XMLQueryError", e);       
		}
		return devuelve;		
	}	
}
