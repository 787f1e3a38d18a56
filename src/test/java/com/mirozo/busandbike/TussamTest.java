/*
 * Checks the Tussam screen against arrival minutes that TussamService answers. Before each test
 * the screen is opened from the start screen. consulta starts the service with one line/stop pair,
 * chooses them in the two spinners, presses Button01 and waits for the first text to be filled.
 * The last test calls wsdlTussam directly, once normally and once with the proxy port pointed
 * elsewhere.
 */
package com.mirozo.busandbike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.TussamService;

@RunWith(RobolectricTestRunner.class)
public class TussamTest {
	private Tussam tussam;

	@Before
	public void abre() {
		tussam = Pantallas.desdePortada(R.id.imageView1, Tussam.class);
	}

	/**
	 * Picks the line and stop as a user does, presses the button and reads both texts once the
	 * answer, which the button does not wait for, has come.
	 */
	private String[] consulta(String linea, String parada, int[] minutos) throws Exception {
		// null gives an empty map, so the service has no estimate for the pair.
		TussamService.start(minutos == null ? Collections.<String, int[]>emptyMap()
				: Collections.singletonMap(linea + "/" + parada, minutos));
		Spinner lineas = (Spinner) tussam.findViewById(R.id.spinnerLinea);
		for (int i = 0; i < lineas.getCount(); i++)
			if (lineas.getItemAtPosition(i).equals(linea))
				lineas.setSelection(i);
		Pantallas.espera();
		Spinner paradas = (Spinner) tussam.findViewById(R.id.spinnerParadas);
		// Stops are matched by their number and a dot, so "2303" finds "2303.  ..." but not a stop
		// such as "23031.".
		for (int i = 0; i < paradas.getCount(); i++)
			if (paradas.getItemAtPosition(i).toString().startsWith(parada + "."))
				paradas.setSelection(i);
		Pantallas.espera();
		TextView primero = (TextView) tussam.findViewById(R.id.PrimerBus);
		TextView segundo = (TextView) tussam.findViewById(R.id.SegundoBus);
		// The text is cleared so that the wait below can tell the new answer from an earlier one.
		// The assertion after the click shows that the answer only comes later.
		primero.setText("");
		tussam.findViewById(R.id.Button01).performClick();
		assertEquals("", primero.getText().toString());
		// Waits at most 600 rounds of 50 ms, about 30 seconds. If nothing comes, an empty first
		// text is returned and the comparison fails.
		for (int i = 0; i < 600 && primero.getText().length() == 0; i++) {
			Thread.sleep(50);
			Pantallas.espera();
		}
		return new String[] {primero.getText().toString(), segundo.getText().toString()};
	}

	@Test
	public void showsTheNextTwoBusesOfTheChosenLineAndStop() throws Exception {
		assertArrayEquals(new String[] {"Primer bus en 6 minutos", "Segundo bus en 14 minutos"},
				consulta("34", "2303", new int[] {6, 14}));
		Spinner paradas = (Spinner) tussam.findViewById(R.id.spinnerParadas);
		assertEquals("2301.  Puerta de Jerez", paradas.getItemAtPosition(0));
		assertEquals("2307.  Bellavista", paradas.getItemAtPosition(paradas.getCount() - 1));
	}

	@Test
	public void eachKindOfAnswerHasItsTexts() throws Exception {
		// 0 minutes reads as leaving now. -1, or a missing second value, reads as no estimate. A
		// first -1 gives no estimates for both buses, even with 12 behind it.
		assertArrayEquals(new String[] {"Salida inmediata", "Siguiente bus en 5 minutos"}, consulta("05", "303", new int[] {0, 5}));
		assertArrayEquals(new String[] {"Salida inmediata", "Siguiente bus sin estimaciones"}, consulta("05", "303", new int[] {0, -1}));
		assertArrayEquals(new String[] {"Primer bus en 7 minutos", "Siguiente bus sin estimaciones"}, consulta("C2", "3501", new int[] {7}));
		assertArrayEquals(new String[] {"Primer bus sin estimaciones", "Siguiente bus sin estimaciones"}, consulta("T1", "3902", new int[] {-1, 12}));
		assertArrayEquals(new String[] {"Primer bus en 3 minutos", "Siguiente bus sin estimaciones"}, consulta("T1", "3902", new int[] {3, -1}));
		assertArrayEquals(new String[] {"Primer bus sin estimaciones", "Siguiente bus sin estimaciones"}, consulta("01", "104", null));
	}

	@Test
	public void noAnswerWhenTheServiceCannotBeReached() throws Exception {
		TussamService.start(Collections.singletonMap("05/303", new int[] {2, 9}));
		assertArrayEquals(new int[] {2, 9}, new wsdlTussam().Consultar("05", "303"));
		String puerto = System.getProperty("http.proxyPort");
		// With the proxy port set to 1 the request cannot go through, and Consultar must return
		// null.
		System.setProperty("http.proxyPort", "1");
		try {
			assertNull(new wsdlTussam().Consultar("05", "303"));
		} finally {
			// The port was set when TussamService started above, so it is not null here.
			System.setProperty("http.proxyPort", puerto);
		}
	}
}
