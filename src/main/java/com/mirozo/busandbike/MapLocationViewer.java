package com.mirozo.busandbike;

import android.content.Context;

import com.google.android.maps.MapView;

/**
 * The map of BubblesMap, bus and bicibus: its markers and their bubbles live in a BubblesOverlay.
 */
public class MapLocationViewer extends MapView {
	private BubblesOverlay overlay = new BubblesOverlay();

	public MapLocationViewer(Context context, String apiKey) {
		super(context, apiKey);
		getOverlays().add(overlay);
	}

	public MapLocationsManager getManager() {
		return overlay.getManager();
	}
}
