/*
 * Holds one stop: its position, line, own number, the number of the next stop and its row id.
 * getLocation turns the position into an android Location.
 */
package com.mirozo.busandbike;

import android.location.Location;

/**
 * One bus stop of one line, as read from the "Linea" table.
 */
public class parada {
	private double latitud;
	private double longitud;
	private String linea;
	/**
	 * These two fields are boxed, so their getters return null until the int setters have run.
	 */
	private Integer siguiente;
	private Integer numParada;
	private long id;

	public double getLatitud() {
		return latitud;
	}
	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}
	public double getLongitud() {
		return longitud;
	}
	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}
	public String getLinea() {
		return linea;
	}
	public void setLinea(String linea) {
		this.linea = linea;
	}
	/** numParada of the next stop of the line. */
	public Integer getSiguiente() {
		return siguiente;
	}
	public void setSiguiente(int siguiente) {
		this.siguiente = siguiente;
	}
	public Integer getnumParada() {
		return numParada;
	}
	public void setnumParada(int numParada) {
		this.numParada = numParada;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public Location getLocation() {
		// The "gps" provider is only a label; no time or accuracy is set on this Location.
		Location location = new Location("gps");
		location.setLatitude(latitud);
		location.setLongitude(longitud);
		return location;
	}
}
