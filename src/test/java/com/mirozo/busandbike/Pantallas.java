package com.mirozo.busandbike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Opens the app's screens the way a user gets to them. */
final class Pantallas {
	private Pantallas() {
	}

	/** Starts portada, taps one of its images and starts the screen that it opens. */
	static <T extends Activity> T desdePortada(int imagen, Class<T> pantalla) {
		Activity portada = Robolectric.buildActivity(portada.class).setup().get();
		portada.findViewById(imagen).performClick();
		return siguiente(portada, pantalla);
	}

	/** Starts the screen that the last one asked for, which must be pantalla. */
	static <T extends Activity> T siguiente(Activity desde, Class<T> pantalla) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
		espera();
		return activity;
	}

	static void espera() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
