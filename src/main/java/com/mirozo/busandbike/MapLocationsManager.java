package com.mirozo.busandbike;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the markers of a map, draws them and opens the bubble of the one that is tapped.
 */
public class MapLocationsManager {
	public static Paint textPaint = new Paint();

	private List<MapLocation> mapLocations = new ArrayList<MapLocation>();
	private View bubble;

	public void addMapLocation(MapLocation mapLocation) {
		mapLocations.add(mapLocation);
	}

	public List<MapLocation> getMapLocations() {
		return mapLocations;
	}

	/** Removes every marker and the open bubble. */
	public void clear() {
		mapLocations.clear();
		closeBubble();
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (MapLocation mapLocation : mapLocations)
			mapLocation.draw(canvas, mapView, shadow);
	}

	/**
	 * A touch on a marker's icon opens its bubble and is taken; a touch beside every marker only
	 * closes the open bubble.
	 */
	public boolean verifyHitMapLocation(MapView mapView, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		closeBubble();
		Point punto = new Point();
		for (MapLocation mapLocation : mapLocations) {
			mapView.getProjection().toPixels(mapLocation.getPoint(), punto);
			if (mapLocation.getHit(punto.x, punto.y, event.getX(), event.getY())) {
				rellenaValores(mapLocation);
				mapLocation.drawBubble(null, mapView, false);
				bubble = mapView.getChildAt(mapView.getChildCount() - 1);
				return true;
			}
		}
		return false;
	}

	private void closeBubble() {
		if (bubble != null && bubble.getParent() != null)
			((ViewGroup) bubble.getParent()).removeView(bubble);
		bubble = null;
	}

	/** A station's bikes and slots, or a stop's line and stop and its next two buses. */
	private void rellenaValores(MapLocation mapLocation) {
		if (mapLocation.getType() == MapLocation.TYPE_BICI) {
			mapLocation.setValoresBici(new ParsingXML2().parseando(mapLocation.getName()));
		} else if (mapLocation.getType() == MapLocation.TYPE_BUS) {
			for (parada p : new leeBaseDatos().paradasDeEstaLinea(mapLocation.getLinea())) {
				if ((int) (p.getLatitud() * 1E6) == mapLocation.getPoint().getLatitudeE6()
						&& (int) (p.getLongitud() * 1E6) == mapLocation.getPoint().getLongitudeE6()) {
					String numParada = String.valueOf(p.getnumParada());
					int[] resultado = new wsdlTussam().Consultar(mapLocation.getLinea(), numParada);
					ArrayList<String> valores = new ArrayList<String>();
					valores.add("Línea " + mapLocation.getLinea() + ", parada " + numParada);
					valores.add(llegada("Primer", resultado, 0));
					valores.add(llegada("Segundo", resultado, 1));
					mapLocation.setValoresBus(valores);
				}
			}
		}
	}

	private static String llegada(String bus, int[] resultado, int i) {
		if (resultado == null || resultado.length <= i || resultado[i] == -1)
			return bus + " bus sin estimaciones";
		if (resultado[i] == 0)
			return bus + " bus: salida inmediata";
		return bus + " bus en " + resultado[i] + " minutos";
	}
}
