package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.android.dataframework.DataFramework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeeBaseDatosTest {
	private leeBaseDatos lee;

	@Before
	public void abre() throws Exception {
		DataFramework.getInstance().open(RuntimeEnvironment.getApplication(), "com.mirozo.busandbike");
		lee = new leeBaseDatos();
	}

	@After
	public void cierra() {
		DataFramework.getInstance().close();
	}

	private static Location lugar(double lat, double lon) {
		Location lugar = new Location("gps");
		lugar.setLatitude(lat);
		lugar.setLongitude(lon);
		return lugar;
	}

	private static List<String> lineas(List<parada> paradas) {
		List<String> lineas = new ArrayList<String>();
		for (parada p : paradas)
			lineas.add(p.getLinea());
		return lineas;
	}

	private static List<Integer> numeros(List<parada> paradas) {
		List<Integer> numeros = new ArrayList<Integer>();
		for (parada p : paradas)
			numeros.add(p.getnumParada());
		return numeros;
	}

	/** The stops of one line near a place. */
	private ArrayList<parada> cerca(Location lugar, String linea) {
		return lee.paradasDeEstaLinea(lee.paradasCercanas(lugar), linea);
	}

	@Test
	public void nearbyStopsComeNearestFirstWithinTheSetDistance() {
		Location puertaJerez = lugar(37.3822, -5.9935);
		ArrayList<parada> cercanas = lee.paradasCercanas(puertaJerez);
		// Seven lines stop at Puerta de Jerez, the later rows first; T1 at Archivo de Indias is
		// 330 m away; the Prado, 600 m away, is left out.
		assertEquals(Arrays.asList("T1", "C1", "43", "34", "11", "05", "02", "T1"), lineas(cercanas));
		assertEquals(3902, (int) cercanas.get(7).getnumParada());
		assertEquals(Arrays.asList("T1", "C1", "43", "34", "11", "05", "02"), lee.lineasDistintas(cercanas));
	}

	@Test
	public void aLineIsTakenForwardElseRoundTheLoop() {
		Location cartuja = lugar(37.4075, -6.0045);
		Location santaJusta = lugar(37.3918, -5.9755);
		assertEquals(Arrays.asList(401, 402, 403, 404, 405, 406),
				numeros(lee.transbordo(cerca(cartuja, "06"), cerca(santaJusta, "06"), cartuja, santaJusta)));
		// From Santa Justa back to Cartuja the line goes on from its last stop to its first.
		assertEquals(Arrays.asList(406, 401),
				numeros(lee.transbordo(cerca(santaJusta, "06"), cerca(cartuja, "06"), santaJusta, cartuja)));
		assertEquals(new ArrayList<parada>(), lee.transbordo(cerca(cartuja, "06"), cerca(santaJusta, "10"), cartuja, santaJusta));
	}

	@Test
	public void theRouteFollowsEachStopsNextOneRoundTheLoop() {
		ArrayList<parada> linea = lee.paradasDeEstaLinea("06");
		ArrayList<parada> subirBajar = new ArrayList<parada>(Arrays.asList(linea.get(5), linea.get(1)));
		assertEquals(Arrays.asList(406, 401, 402), numeros(lee.obtenerrutabus(subirBajar)));
	}

	/** obtenerrutabus on a thread of its own, so that a route that never ends fails the test. */
	private ArrayList<parada> rutaEnTiempo(parada subir, parada bajar) throws Exception {
		FutureTask<ArrayList<parada>> ruta = new FutureTask<ArrayList<parada>>(
				() -> lee.obtenerrutabus(new ArrayList<parada>(Arrays.asList(subir, bajar))));
		Thread hilo = new Thread(ruta);
		hilo.setDaemon(true);
		hilo.start();
		return ruta.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void aChainThatNeverReachesTheAlightingStopGivesNoRoute() throws Exception {
		ArrayList<parada> linea = lee.paradasDeEstaLinea("06");
		// Round the line and never at a stop of another line.
		assertEquals(new ArrayList<parada>(), rutaEnTiempo(linea.get(0), lee.paradasDeEstaLinea("10").get(0)));
		// A last stop whose next link names no stop of the line.
		linea.get(5).setSiguiente(0);
		assertEquals(new ArrayList<parada>(), rutaEnTiempo(linea.get(5), linea.get(1)));
	}

	@Test
	public void theBestOptionMovesBoardingBackAndAlightingOnWhenTheWalkIsShorter() {
		Location archivo = lugar(37.3852, -5.9937);
		Location puertaJerez = lugar(37.3822, -5.9935);
		Location plazaNueva = lugar(37.3886, -5.9953);
		Location sanBernardo = lugar(37.3792, -5.9800);
		// T1 boards at Puerta de Jerez, or one stop back when the walk to Archivo de Indias is shorter.
		ArrayList<parada> centro = cerca(lugar(37.3837, -5.9936), "T1");
		assertEquals(Arrays.asList(3903, 3904, 3905),
				numeros(lee.transbordo(centro, cerca(sanBernardo, "T1"), puertaJerez, sanBernardo)));
		assertEquals(Arrays.asList(3902, 3903, 3904, 3905),
				numeros(lee.transbordo(centro, cerca(sanBernardo, "T1"), archivo, sanBernardo)));
		// From Plaza Nueva it alights at Archivo de Indias, or goes on to Puerta de Jerez when that is nearer.
		assertEquals(Arrays.asList(3901, 3902),
				numeros(lee.transbordo(cerca(plazaNueva, "T1"), centro, plazaNueva, archivo)));
		assertEquals(Arrays.asList(3901, 3902, 3903),
				numeros(lee.transbordo(cerca(plazaNueva, "T1"), centro, plazaNueva, puertaJerez)));
	}
}
