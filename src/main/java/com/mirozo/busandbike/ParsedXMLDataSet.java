/*
 * Holds what XMLHandler pulls out of one parsed document. For the station list that is three
 * parallel lists, with one entry per marker: latitude, longitude and name. For a single station's
 * detail it is the two counts. The handler passes its own list objects in through the setters, so
 * readers see those live lists.
 */
package com.mirozo.busandbike;

import java.util.List;

public class ParsedXMLDataSet {
	private Integer bicis;
	private List<Integer> latitud;
	private List<Integer> longitud;
	private Integer paradas;
	private int number= 0;
	private List<String> address = null;
	private List<Integer> numeros = null;
	
	public ParsedXMLDataSet(){
	}

	public Integer getbicis(){
		return bicis;
	}
	
	public Integer getparadas(){
		return paradas;
	}
	
	public void setbicis(Integer i){
		bicis=i;
	}
	
	public void setparadas(Integer i){
		paradas=i;
	}
	
	
	public int getnumber(){
		return number;
	}

	public void setnumber(int extractedInt){
		number=extractedInt;
	}
	
	public List<String> getaddress(){
		return address;
	}

	public void setaddress(List<String> extractedString){
		address = extractedString;
	}
	
	public List<Integer> getnumeros(){
		return numeros;
	}
	public List<Integer> getlatitud(){
		return latitud;
	}
	public List<Integer> getlongitud(){
		return longitud;
	}
	public void setlatitud(List<Integer> lat){
		latitud=lat;
	}
	public void setlongitud(List<Integer> lon){
		longitud=lon;
	}
	public void setnumeros(List<Integer> extractedInt){
		numeros=extractedInt;
	}


	
	/**
	 * Shows only the first marker, so at least one marker must have been parsed; with null or
	 * empty lists it throws.
	 */
	public String toString(){
		return "Latitud = " + latitud.get(0) + "\n Longitud = " + longitud.get(0);
	}
}
