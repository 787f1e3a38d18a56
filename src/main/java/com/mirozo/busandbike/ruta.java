/*
 * Draws one straight segment between two GeoPoints. DrawPath stores the ends and the colour, adds
 * this overlay to the map and invalidates it, and the map's redraw then calls draw.
 */
package com.mirozo.busandbike;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * One segment of a route, drawn over the map in its colour.
 */
public class ruta extends Overlay {
	GeoPoint desde;
	GeoPoint hasta;
	int color;

	/** Puts this segment on the map. */
	public void DrawPath(GeoPoint desde, GeoPoint hasta, int color, MapView mapView) {
		this.desde = desde;
		this.hasta = hasta;
		this.color = color;
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The line is drawn only in the non-shadow pass, so it appears once per redraw.
		if (shadow)
			return;
		Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		pincel.setColor(color);
		pincel.setStrokeWidth(5);
		// Both ends are projected on every draw, so the segment follows panning and zoom.
		Point a = mapView.getProjection().toPixels(desde, null);
		Point b = mapView.getProjection().toPixels(hasta, null);
		canvas.drawLine(a.x, a.y, b.x, b.y, pincel);
	}
}
