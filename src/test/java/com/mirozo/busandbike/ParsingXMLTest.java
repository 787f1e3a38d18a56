/*
 * Checks how ParsingXML picks stations by mode, and how ParsingXML2 finds a station's bikes and
 * slots, against a Sevici service holding four stations around Plaza Nueva. The database is opened
 * before each test and closed after it.
 */
package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;

import com.android.dataframework.DataFramework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.SeviciService;
import services.SeviciService.Station;

@RunWith(RobolectricTestRunner.class)
public class ParsingXMLTest {
	/**
	 * Plaza Nueva in degrees. A latitude offset of 0.0009° is about 100 m (1° ≈ 111 km). At this
	 * latitude, 1° of longitude is about 111 km × cos 37.39° ≈ 88.4 km, so 0.00452° ≈ 400 m.
	 */
	private static final double LAT = 37.3886;
	private static final double LON = -5.9953;

	@Before
	public void abre() throws Exception {
		DataFramework.getInstance().open(RuntimeEnvironment.getApplication(), "com.mirozo.busandbike");
		// Around Plaza Nueva, given out of order: A 100 m, B 200 m, C 400 m and D 700 m away.
		SeviciService.start(Arrays.asList(
				new Station("042_D", LAT + 0.0063, LON, 9, 9),
				new Station("123_C", LAT, LON + 0.00452, 2, 2),
				new Station("005_A", LAT + 0.0009, LON, 0, 5),
				new Station("012_B", LAT - 0.0018, LON, 3, 0)));
	}

	@After
	public void cierra() {
		DataFramework.getInstance().close();
	}

	/**
	 * Only the names are compared, so the order of the returned list is checked as well as its
	 * members.
	 */
	private static List<String> nombres(List<Estacion> estaciones) {
		List<String> nombres = new ArrayList<String>();
		for (Estacion e : estaciones)
			nombres.add(e.getNombre());
		return nombres;
	}

	@Test
	public void theNearestStationWithABikeOrAFreeSlot() {
		// A has no bikes, so the nearest station with one is B, 200 m away; for dejarbici, B has
		// no slots, so A is chosen. Each mode returns a single station.
		ArrayList<Estacion> bici = new ParsingXML().parser(LAT, LON, "cogerbici");
		assertEquals(Arrays.asList("012_B"), nombres(bici));
		// In this mode the position comes back in degrees, hence the 1E-6 tolerance.
		assertEquals(LAT - 0.0018, bici.get(0).getLatitud(), 1E-6);
		assertEquals(LON, bici.get(0).getLongitud(), 1E-6);
		assertEquals(Arrays.asList("005_A"), nombres(new ParsingXML().parser(LAT, LON, "dejarbici")));
	}

	@Test
	public void everyStationWithinTheSetDistanceWithABikeOrAFreeSlot() {
		// D at 700 m lies beyond the set distance and A has no bikes, leaving B and C nearest
		// first, although they were given in the order D, C, A, B. For hueco, B has no free slots,
		// so A and C remain.
		ArrayList<Estacion> bicis = new ParsingXML().parser(LAT, LON, "bicis");
		assertEquals(Arrays.asList("012_B", "123_C"), nombres(bicis));
		// In microdegrees.
		assertEquals((LON + 0.00452) * 1E6, bicis.get(1).getLongitud(), 1);
		assertEquals(Arrays.asList("005_A", "123_C"), nombres(new ParsingXML().parser(LAT, LON, "hueco")));
	}

	@Test
	public void aStationsDetailIsFoundByTheNumberInItsName() {
		ParsingXML2 detalle = new ParsingXML2();
		// Each result is bikes then free slots; a number that matches no station, as in
		// 099_NINGUNA, gives an empty list.
		assertEquals(Arrays.asList(0, 5), new ArrayList<Integer>(detalle.parseando("005_A")));
		assertEquals(Arrays.asList(3, 0), new ArrayList<Integer>(detalle.parseando("012_B")));
		assertEquals(Arrays.asList(2, 2), new ArrayList<Integer>(detalle.parseando("123_C")));
		assertEquals(Arrays.asList(), new ArrayList<Integer>(detalle.parseando("099_NINGUNA")));
	}
}
