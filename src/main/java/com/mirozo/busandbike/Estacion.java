package com.mirozo.busandbike;

/**
 * One Sevici bike station. ParsingXML gives its position in degrees or in microdegrees, by mode.
 */
public class Estacion {
	private double latitud;
	private double longitud;
	private String nombre;

	public Estacion(double latitud, double longitud, String nombre) {
		this.latitud = latitud;
		this.longitud = longitud;
		this.nombre = nombre;
	}

	public double getLatitud() {
		return latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public String getNombre() {
		return nombre;
	}
}
