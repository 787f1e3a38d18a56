/*
 * Shows a map with an ad banner and marks every stored point of the "Linea" table. onCreate opens
 * the DataFramework database, which both the overlay and the initial centring query, and onDestroy
 * closes it. PintorOverlay reads all rows again on every redraw and paints a label, a filled dot
 * and an outline circle at each projected point.
 */
package com.mirozo.busandbike;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapaTussam extends MapActivity {
	private MapView mapa = null;
	private MapController mapaControlador = null;
	private PintorOverlay pintorOverlay = new PintorOverlay();
	private AdView adview;
	
	
	protected class PintorOverlay extends Overlay{
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) { 
			super.draw(canvas, mapView, shadow);
			Paint pincel = new Paint();
			pincel.setTextSize(10);
			pincel.setStyle(Paint.Style.FILL);
			pincel.setARGB(255, 80, 150, 30);
			
			ArrayList<Double> listalat = new ArrayList<Double>();
			ArrayList<Double> listalng = new ArrayList<Double>();
			
			List<Entity> numLinea = DataFramework.getInstance().getEntityList("Linea");
			for (Iterator<Entity> iter = numLinea.iterator(); iter.hasNext(); ) {
				Entity enc = iter.next();
				listalat.add(enc.getDouble("latitud"));
				listalng.add(enc.getDouble("longitud"));
				
			}
			// The two lists are filled in the same order, so index i pairs each latitude with its
			// longitude.
			for (int i = 0; i < listalat.size(); i++) {
				
				Double lat = listalat.get(i);
				Double lng = listalng.get(i);
				GeoPoint punto = new GeoPoint(
						(int)(lat*1E6),
						(int)(lng*1E6));
				
				Point coordenadasPantalla = new Point(); 
				// Projection gives pixel coordinates for the current zoom and pan, so the dots
				// follow the map.
				mapa.getProjection().toPixels(punto, coordenadasPantalla); 
				
				RectF oval = new RectF(coordenadasPantalla.x-2, coordenadasPantalla.y+2, 
						coordenadasPantalla.x+2, coordenadasPantalla.y-2);
				canvas.drawText("Hola", coordenadasPantalla.x+9, coordenadasPantalla.y, pincel);
				pincel.setARGB(80,156,192,36);
				pincel.setStrokeWidth(1.0f);
				canvas.drawOval(oval, pincel); 
				pincel.setARGB(255, 0, 0, 0);
				pincel.setStyle(Paint.Style.STROKE); 
				canvas.drawCircle(coordenadasPantalla.x, coordenadasPantalla.y, 2, pincel);
			}
			return true;
			
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tab_dos);
	
	    // The database must be open before any entity list is read; a failure is only printed, and
	    // setup continues.
	    try {
			DataFramework.getInstance().open(this, "com.mirozo.busandbike");
		} catch (Exception e) {
			e.printStackTrace();
		}
		adview = (AdView)this.findViewById(R.id.adView);
		adview.loadAd(new AdRequest());
		
	    mapa = (MapView) findViewById(R.id.myMapView1);  
		mapa.getOverlays().add(pintorOverlay);
		mapaControlador = mapa.getController();

		
		ArrayList<Double> listalat = new ArrayList<Double>();
		ArrayList<Double> listalng = new ArrayList<Double>();
     	List<Entity> numLinea = DataFramework.getInstance().getEntityList("Linea");
			for (Iterator<Entity> iter = numLinea.iterator(); iter.hasNext(); ) {
				Entity enc = iter.next();
				listalat.add(enc.getDouble("latitud"));
				listalng.add(enc.getDouble("longitud"));
				
			}
		
			// Centres on the first row, so the table must hold at least one point.
			Double lat = listalat.get(0);
			Double lng = listalng.get(0);
			GeoPoint p = new GeoPoint(
					(int)(lat*1E6),
					(int)(lng*1E6));
			
				mapaControlador.animateTo(p);
				mapaControlador.setZoom(16);
				mapa.invalidate();
				mapa.setBuiltInZoomControls(true);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key 1 zooms out and key 3 zooms in; every key still goes on to the default handling.
		case KeyEvent.KEYCODE_1:
			mapaControlador.zoomOut();
			break;
		case KeyEvent.KEYCODE_3:
			mapaControlador.zoomIn();
			break;
		}
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		
		return false;
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Closes the database that onCreate opened.
	    DataFramework.getInstance().close();
	}
	

	
	
}
