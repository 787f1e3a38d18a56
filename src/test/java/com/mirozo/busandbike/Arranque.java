/*
 * main starts the Sevici service with four stations and the Tussam service with arrivals for three
 * line and stop pairs. It then runs Pantalla through JUnitCore, which builds portada, draws its
 * window into a bitmap of the window's size and writes the bitmap as a PNG.
 */
package com.mirozo.busandbike;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import services.SeviciService;
import services.SeviciService.Station;
import services.TussamService;

/**
 * Starts the app at portada under Robolectric, with the Sevici and Tussam stand-ins up, and saves
 * what portada shows in target/portada.png. Run it with: mvn -q test-compile exec:exec
 */
public class Arranque {

	public static void main(String[] args) throws Exception {
		// Each Station is a name, a latitude, a longitude, free bikes and free slots. For example,
		// 002_SAN JACINTO has no bikes and 15 slots.
		SeviciService.start(Arrays.asList(
				new Station("001_BARRIO LEON", 37.3828, -6.0135, 6, 9),
				new Station("002_SAN JACINTO", 37.3842, -6.0060, 0, 15),
				new Station("003_PUERTA DE JEREZ", 37.3824, -5.9930, 4, 11),
				new Station("004_PLAZA NUEVA", 37.3888, -5.9950, 8, 2)));
		// Keys are "line/stop" and values are minutes to the first and second bus. For example,
		// "34/2301" gives "Primer bus en 9 minutos" and, from -1, "Segundo bus sin estimaciones".
		Map<String, int[]> minutos = new HashMap<String, int[]>();
		minutos.put("01/101", new int[] {4, 18});
		minutos.put("T1/3903", new int[] {0, 7});
		minutos.put("34/2301", new int[] {9, -1});
		TussamService.start(minutos);
		// The exit code follows the JUnit result, so the command fails when the screen cannot be
		// built or saved.
		System.exit(JUnitCore.runClasses(Pantalla.class).wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Pantalla {
		@Test
		public void portada() throws Exception {
			Activity portada = Robolectric.buildActivity(portada.class).setup().get();
			View pantalla = portada.getWindow().getDecorView();
			Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
			pantalla.draw(new android.graphics.Canvas(imagen));
			// The target directory must already exist, as it does after test-compile; otherwise
			// FileOutputStream throws and the test fails.
			try (FileOutputStream salida = new FileOutputStream("target/portada.png")) {
				imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
			}
			System.out.println(portada.getTitle() + " started at portada; its screen is in target/portada.png");
		}
	}
}
