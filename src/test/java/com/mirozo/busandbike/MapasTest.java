/*
 * Opens the map screens from portada through Pantallas under Robolectric and checks their markers,
 * centre, zoom, the bubbles that touches open and close, and the way back to portada. Tests whose
 * bubbles read bus arrivals or station counts start the Tussam and Sevici services first. The
 * others use only what the database holds.
 */
package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.dataframework.DataFramework;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import services.SeviciService;
import services.SeviciService.Station;
import services.TussamService;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {
	/**
	 * 37.3822 and -5.9935 in microdegrees (×1E6), the same place used for the fixes elsewhere.
	 */
	private static final GeoPoint PUERTA_JEREZ = new GeoPoint(37382200, -5993500);

	private static List<MapLocation> marcadores(BubblesMap mapa) {
		// This is the manager's own list, so markers added through the manager after the screen
		// opens show up here.
		return mapa.mMapView.getManager().getMapLocations();
	}

	/** Touches the map where the marker's icon is drawn, dx pixels to its right. */
	private static boolean toca(MapView mapView, MapLocation marcador, int dx) {
		// The touch lands 5 pixels above the marker's projected point and dx pixels to its right.
		// The tests read the return value as whether the map took the touch.
		Point p = mapView.getProjection().toPixels(marcador.getPoint(), null);
		long ahora = SystemClock.uptimeMillis();
		MotionEvent toque = MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, p.x + dx, p.y - 5, 0);
		return mapView.dispatchTouchEvent(toque);
	}

	private static String texto(MapView mapView, int id) {
		// Each bubble is read from child 0, which relies on verifyHitMapLocation removing the open
		// bubble before it adds the next one.
		return ((TextView) mapView.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void mapaTussamMarksEveryStopCentredOnTheFirst() {
		MapaTussam mapaTussam = Pantallas.desdePortada(R.id.imageView2, MapaTussam.class);
		MapView mapa = (MapView) mapaTussam.findViewById(R.id.myMapView1);
		// The centre is the first stop's position in microdegrees.
		assertEquals(37424000, mapa.getMapCenter().getLatitudeE6());
		assertEquals(-5972000, mapa.getMapCenter().getLongitudeE6());
		Canvas canvas = new Canvas(Bitmap.createBitmap(mapa.getWidth(), mapa.getHeight(), Bitmap.Config.ARGB_8888));
		mapa.draw(canvas);
		// One row of Linea is one stop, so every stop gives two circles.
		int paradas = DataFramework.getInstance().getEntityList("Linea").size();
		// PintorOverlay draws in the shadow pass and in the normal one.
		assertEquals(2 * paradas, shadowOf(canvas).getCirclePaintHistoryCount());
		// The first circle drawn sits at the map's horizontal middle, which is where the centred
		// first stop falls.
		assertEquals(mapa.getWidth() / 2, (int) shadowOf(canvas).getDrawnCircle(0).centerX);
		// The zoom is checked after each key, in this order: 15 after key 1, then 16 after key 3.
		mapaTussam.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		assertEquals(15, mapa.getZoomLevel());
		mapaTussam.onKeyDown(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
		assertEquals(16, mapa.getZoomLevel());
	}

	@Test
	public void bubblesMapShowsTheStopsOfTheChosenLine() {
		BubblesMap mapa = Pantallas.desdePortada(R.id.imageView3, BubblesMap.class);
		// The line is chosen by its text rather than its position, so the test does not depend on
		// the order of the dialog's items.
		shadowOf(mapa).clickMenuItem(R.id.mnMenu2);
		ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialogo.clickOnItem(Arrays.asList(dialogo.getItems()).indexOf("34"));
		List<MapLocation> paradas = marcadores(mapa);
		assertEquals(7, paradas.size());
		for (MapLocation parada : paradas) {
			assertEquals(MapLocation.TYPE_BUS, parada.getType());
			assertEquals("34", parada.getLinea());
		}
		assertEquals(PUERTA_JEREZ.getLatitudeE6(), mapa.mMapView.getMapCenter().getLatitudeE6());
	}

	@Test
	public void bubblesMapShowsTheStopsNearTheFirstFix() {
		BubblesMap mapa = Pantallas.desdePortada(R.id.imageView3, BubblesMap.class);
		shadowOf(mapa.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.3822);
		fix.setLongitude(-5.9935);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) mapa.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Pantallas.espera();
		shadowOf(mapa).clickMenuItem(R.id.mnMenu3);
		// The seven lines at Puerta de Jerez, then T1 at Archivo de Indias, 330 m away.
		List<MapLocation> cercanas = marcadores(mapa);
		// That makes 8 markers; the first is at Puerta de Jerez and the last is line T1.
		assertEquals(8, cercanas.size());
		assertEquals(PUERTA_JEREZ.getLatitudeE6(), cercanas.get(0).getPoint().getLatitudeE6());
		assertEquals("T1", cercanas.get(7).getLinea());
		assertEquals(37385200, mapa.mMapView.getMapCenter().getLatitudeE6());
	}

	@Test
	public void tappingAMarkerOpensItsBubble() throws Exception {
		TussamService.start(Collections.singletonMap("34/2301", new int[] {0, 11}));
		SeviciService.start(Arrays.asList(new Station("017_PUERTA JEREZ", 37.3860, -5.9900, 4, 12)));
		BubblesMap mapa = Pantallas.desdePortada(R.id.imageView3, BubblesMap.class);
		shadowOf(mapa).clickMenuItem(R.id.mnMenu2);
		ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialogo.clickOnItem(Arrays.asList(dialogo.getItems()).indexOf("34"));
		MapLocationViewer mapView = mapa.mMapView;
		MapLocation parada = marcadores(mapa).get(0);
		assertTrue(toca(mapView, parada, 0));
		assertEquals("Información de la parada", texto(mapView, R.id.balloon_item_title));
		assertEquals("Línea 34, parada 2301", texto(mapView, R.id.balloon_item));
		assertEquals("Primer bus: salida inmediata\nSegundo bus en 11 minutos", texto(mapView, R.id.balloon_item_snippet));

		// The station's name carries the number that ParsingXML2 looks up, which gives the 4 bikes
		// and 12 slots started above.
		MapLocation estacion = new MapLocation(mapView, "017_PUERTA JEREZ", new GeoPoint(37386000, -5990000), "null", MapLocation.TYPE_BICI);
		mapView.getManager().addMapLocation(estacion);
		assertTrue(toca(mapView, estacion, 0));
		// The stop's bubble was closed before the station's opened, so only one child remains.
		assertEquals(1, mapView.getChildCount());
		assertEquals("Bicis disponibles:4", texto(mapView, R.id.balloon_item));
		assertEquals("Huecos libres:12", texto(mapView, R.id.balloon_item_snippet));

		// A TYPE_PIE marker with no line shows only its name in the snippet, and balloon_item is
		// hidden.
		MapLocation posicion = new MapLocation(mapView, "Mi Ubicacion", new GeoPoint(37379000, -5999000), null, MapLocation.TYPE_PIE);
		mapView.getManager().addMapLocation(posicion);
		assertTrue(toca(mapView, posicion, 0));
		assertEquals("Mi Ubicacion", texto(mapView, R.id.balloon_item_snippet));
		assertEquals(View.INVISIBLE, mapView.getChildAt(0).findViewById(R.id.balloon_item).getVisibility());
	}

	@Test
	public void aTouchBesideEveryMarkerClosesTheBubble() {
		BubblesMap mapa = Pantallas.desdePortada(R.id.imageView3, BubblesMap.class);
		MapLocationViewer mapView = mapa.mMapView;
		MapLocation posicion = new MapLocation(mapView, "Mi Ubicacion", PUERTA_JEREZ, null, MapLocation.TYPE_PIE);
		mapView.getManager().addMapLocation(posicion);
		// One pixel inside half the icon's width is a hit, and one pixel beyond is not. For
		// example, with a 20-pixel icon, dx 9 opens the bubble, while dx 11 misses and only closes
		// it, leaving no children.
		assertTrue(toca(mapView, posicion, posicion.getWidthIcon() / 2 - 1));
		assertEquals(1, mapView.getChildCount());
		assertFalse(toca(mapView, posicion, posicion.getWidthIcon() / 2 + 1));
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void menuAndBackReturnToPortada() {
		BubblesMap mapa = Pantallas.desdePortada(R.id.imageView3, BubblesMap.class);
		// The first menu item and the back key on Tussam each start portada and finish their own
		// screen.
		shadowOf(mapa).clickMenuItem(R.id.mnMenu1);
		Pantallas.siguiente(mapa, portada.class);
		assertTrue(mapa.isFinishing());
		Activity tussam = Pantallas.desdePortada(R.id.imageView1, Tussam.class);
		tussam.onBackPressed();
		Pantallas.siguiente(tussam, portada.class);
		assertTrue(tussam.isFinishing());
	}
}
