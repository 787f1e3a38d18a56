/*
 * Drives the mixto form as a user would, typing origin and destination as "latitude, longitude"
 * and choosing an option in its spinner, then checks the route screen it leads to. pide fills in
 * and submits the form, and mapaDe moves on to the bus or bicibus screen and polls until its
 * waiting dialog closes, so the map is final before it is read. segmentos, colores and marcadores
 * turn the map's overlays and markers into lists and strings to compare. sigue and assertPunto
 * check that the segments join end to end between the typed places.
 */
package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.SeviciService;
import services.SeviciService.Station;

@RunWith(RobolectricTestRunner.class)
public class RutasTest {

	/** Types origin and destination in mixto, picks the option and presses the button. */
	private static mixto pide(String origen, String destino, int opcion) {
		mixto pantalla = Pantallas.desdePortada(R.id.imageView4, mixto.class);
		((EditText) pantalla.findViewById(R.id.origenmixto)).setText(origen);
		((EditText) pantalla.findViewById(R.id.destinomixto)).setText(destino);
		((Spinner) pantalla.findViewById(R.id.spinneropcionmixto)).setSelection(opcion);
		// The click does not wait for anything; callers pass the returned screen on to
		// Pantallas.siguiente to reach the screen it started.
		pantalla.findViewById(R.id.enviamixto).performClick();
		return pantalla;
	}

	/** The map of the route screen that mixto opened, once its worker has drawn the route. */
	private static MapLocationViewer mapaDe(mixto pantalla, Class<? extends Activity> ruta) throws Exception {
		Activity activity = Pantallas.siguiente(pantalla, ruta);
		// The dialog shown last is taken as the one the route screen shows while it works out the
		// route.
		Dialog espera = ShadowDialog.getLatestDialog();
		// Polls at most 600 times every 50 ms, about 30 seconds, calling Pantallas.espera in each
		// round.
		for (int i = 0; i < 600 && espera.isShowing(); i++) {
			Thread.sleep(50);
			Pantallas.espera();
		}
		// A dialog still open after 30 seconds fails the test here, before a half-drawn map is
		// read.
		assertFalse(espera.isShowing());
		// Any class other than bus is cast to bicibus.
		return ruta == bus.class ? ((bus) activity).mMapView : ((bicibus) activity).mMapView;
	}

	/**
	 * Keeps only the ruta overlays, in overlay order, which colores and sigue take as the drawing
	 * order.
	 */
	private static List<ruta> segmentos(MapLocationViewer mapa) {
		List<ruta> segmentos = new ArrayList<ruta>();
		for (Overlay overlay : mapa.getOverlays())
			if (overlay instanceof ruta)
				segmentos.add((ruta) overlay);
		return segmentos;
	}

	/** The segments' colours in drawing order: A walking (blue), B bus (red), C bike (green). */
	private static String colores(List<ruta> segmentos) {
		StringBuilder colores = new StringBuilder();
		for (ruta s : segmentos)
			colores.append(s.color == Color.BLUE ? 'A' : s.color == Color.RED ? 'B' : s.color == Color.GREEN ? 'C' : '?');
		return colores.toString();
	}

	/**
	 * Needs at least one segment: an empty list makes get(0) throw. Joins are compared as exact
	 * microdegree ints.
	 */
	private static void sigue(List<ruta> segmentos, double latOrigen, double lonOrigen, double latDestino, double lonDestino) {
		assertPunto(latOrigen, lonOrigen, segmentos.get(0).desde);
		for (int i = 1; i < segmentos.size(); i++) {
			assertEquals(segmentos.get(i - 1).hasta.getLatitudeE6(), segmentos.get(i).desde.getLatitudeE6());
			assertEquals(segmentos.get(i - 1).hasta.getLongitudeE6(), segmentos.get(i).desde.getLongitudeE6());
		}
		assertPunto(latDestino, lonDestino, segmentos.get(segmentos.size() - 1).hasta);
	}

	private static void assertPunto(double lat, double lon, GeoPoint punto) {
		// The cast cuts the product toward zero, and the point must hold exactly that value.
		assertEquals((int) (lat * 1E6), punto.getLatitudeE6());
		assertEquals((int) (lon * 1E6), punto.getLongitudeE6());
	}

	/** Each marker as "type line name". */
	private static List<String> marcadores(MapLocationViewer mapa) {
		List<String> marcadores = new ArrayList<String>();
		for (MapLocation m : mapa.getManager().getMapLocations())
			marcadores.add(m.getType() + " " + m.getLinea() + " " + m.getName());
		return marcadores;
	}

	@Test
	public void mixtoStartsTheChosenRouteWithTheTypedPlaces() {
		// The destination has a leading space and no space after the comma, so both spacings must
		// be accepted.
		mixto pantalla = pide("37.4075, -6.0045", " 37.3918,-5.976", 0);
		bus ruta = Pantallas.siguiente(pantalla, bus.class);
		// A delta of 0 means each extra must equal the typed number exactly.
		assertEquals(37.4075, ruta.getIntent().getDoubleExtra("latorigen", 0), 0);
		assertEquals(-6.0045, ruta.getIntent().getDoubleExtra("lonorigen", 0), 0);
		assertEquals(37.3918, ruta.getIntent().getDoubleExtra("latdestino", 0), 0);
		assertEquals(-5.976, ruta.getIntent().getDoubleExtra("londestino", 0), 0);
		Pantallas.siguiente(pide("37.4075, -6.0045", "37.3918, -5.976", 1), bicibus.class);
	}

	@Test
	public void mixtoStartsNothingWithoutTwoReadablePlaces() {
		// An empty field, a place name, a semicolon separator and three numbers must each be
		// refused.
		for (String destino : new String[] {"", "Santa Justa", "37.39; -5.97", "37.39, -5.97, 3"}) {
			mixto pantalla = pide("37.4075, -6.0045", destino, 0);
			assertEquals("Escriba origen y destino como: latitud, longitud", ShadowToast.getTextOfLatestToast());
			// Nothing is started for a refused form.
			assertNull(shadowOf(pantalla).getNextStartedActivity());
		}
	}

	@Test
	public void busDrawsADirectRoute() throws Exception {
		MapLocationViewer mapa = mapaDe(pide("37.4075, -6.0045", "37.3918, -5.976", 0), bus.class);
		assertEquals(Arrays.asList("6 null Mi Ubicacion", "6 null Ubicacion destino", "3 06 Tussam", "3 06 Tussam"), marcadores(mapa));
		List<ruta> segmentos = segmentos(mapa);
		// Cartuja, Torneo, Macarena, Capuchinos, Puerta Osario, Santa Justa.
		assertEquals("ABBBBBA", colores(segmentos));
		sigue(segmentos, 37.4075, -6.0045, 37.3918, -5.976);
	}

	@Test
	public void busDrawsARouteWithOneTransfer() throws Exception {
		MapLocationViewer mapa = mapaDe(pide("37.3826, -6.0140", "37.41, -5.95", 0), bus.class);
		assertEquals(Arrays.asList("6 null Mi Ubicacion", "6 null Ubicacion destino", "3 43 Tussam", "3 43 Tussam",
				"3 27 Tussam", "3 27 Tussam"), marcadores(mapa));
		List<ruta> segmentos = segmentos(mapa);
		// Line 43 from Barrio León to the Prado, line 27 from the Prado to Santa Clara.
		assertEquals("ABBBBBBBBBBAA", colores(segmentos));
		assertPunto(37.3826, -6.0140, segmentos.get(0).desde);
		// Only the ends of the legs are checked, without sigue: the walk from the origin to the
		// first stop, the change at 37.38, -5.9872 where segment 5 ends and segment 6 begins, and
		// the destination, reached by segment 10 and again by the last segment.
		assertPunto(37.3826, -6.0130, segmentos.get(1).desde);
		assertPunto(37.38, -5.9872, segmentos.get(5).hasta);
		assertPunto(37.38, -5.9872, segmentos.get(6).desde);
		assertPunto(37.41, -5.95, segmentos.get(10).hasta);
		assertPunto(37.41, -5.95, segmentos.get(12).hasta);
	}

	@Test
	public void bicibusRidesFromABikeToAFreeSlotThenTakesTheBus() throws Exception {
		// 002 has no bikes and 003 no free slots, so the bike must be taken at 001 and left at
		// 004.
		SeviciService.start(Arrays.asList(
				new Station("002_SIN BICIS", 37.3826, -6.0140, 0, 20),
				new Station("001_BARRIO LEON", 37.3830, -6.0120, 5, 10),
				new Station("003_LLENA", 37.3822, -5.9935, 3, 0),
				new Station("004_PUERTA JEREZ", 37.3810, -5.9920, 6, 4)));
		MapLocationViewer mapa = mapaDe(pide("37.3826, -6.0140", "37.3300, -5.9700", 1), bicibus.class);
		// Here the destination marker comes last, after the two stations, unlike on the bus
		// screen.
		assertEquals(Arrays.asList("6 null Mi Ubicacion", "3 34 Tussam", "3 34 Tussam", "4 null 001_BARRIO LEON",
				"4 null 004_PUERTA JEREZ", "6 null Ubicacion destino"), marcadores(mapa));
		List<ruta> segmentos = segmentos(mapa);
		// Line 34 from Puerta de Jerez to Bellavista.
		assertEquals("ACABBBBBBA", colores(segmentos));
		sigue(segmentos, 37.3826, -6.0140, 37.33, -5.97);
		// Segment 1, the only bike segment, runs from station 001 to station 004.
		assertPunto(37.3830, -6.0120, segmentos.get(1).desde);
		assertPunto(37.3810, -5.9920, segmentos.get(1).hasta);
	}

	@Test
	public void aRouteThatCannotBeWorkedOutSaysSoAndDrawsNothing() throws Exception {
		// With no stations the bicibus option has nowhere to take a bike.
		SeviciService.start(new ArrayList<Station>());
		// No stop and no station in the marshes south of the city.
		for (int opcion = 0; opcion < 2; opcion++) {
			MapLocationViewer mapa = mapaDe(pide("37.10, -6.20", "37.12, -6.22", opcion), opcion == 0 ? bus.class : bicibus.class);
			assertEquals("No se ha podido calcular la ruta", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList(), marcadores(mapa));
			assertEquals(Arrays.asList(), segmentos(mapa));
		}
	}

	@Test
	public void menuAndBackReturnToMixto() throws Exception {
		// mnMenu1 on bus and back on bicibus must both return to mixto.
		Activity ruta = Pantallas.siguiente(pide("37.4075, -6.0045", "37.3918, -5.976", 0), bus.class);
		shadowOf(ruta).clickMenuItem(R.id.mnMenu1);
		Pantallas.siguiente(ruta, mixto.class);
		Activity bici = Pantallas.siguiente(pide("37.4075, -6.0045", "37.3918, -5.976", 1), bicibus.class);
		bici.onBackPressed();
		Pantallas.siguiente(bici, mixto.class);
	}
}
