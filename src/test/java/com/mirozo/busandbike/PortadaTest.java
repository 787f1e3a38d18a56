/*
 * Clicks each of portada's four images on one instance and checks that each starts its screen,
 * which is built at once over the database portada opened.
 */
package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

	@Test
	public void eachImageOpensItsScreen() {
		Activity portada = Robolectric.buildActivity(portada.class).setup().get();
		int[] imagenes = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
		Class<?>[] pantallas = {Tussam.class, MapaTussam.class, BubblesMap.class, mixto.class};
		// siguiente takes each started intent as it comes, so the null at the end shows that no
		// click started more than one screen.
		for (int i = 0; i < imagenes.length; i++) {
			portada.findViewById(imagenes[i]).performClick();
			// Each screen starts over the database that portada opened.
			Pantallas.siguiente(portada, pantallas[i].asSubclass(Activity.class));
		}
		assertEquals(null, shadowOf(portada).getNextStartedActivity());
	}
}
