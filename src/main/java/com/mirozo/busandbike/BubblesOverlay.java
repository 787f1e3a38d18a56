/*
 * Map overlay that hands both drawing and touch handling to its own MapLocationsManager, so
 * markers added through getManager are drawn on each pass and can react to taps; the manager's
 * touch result is returned as it is.
 */
package com.mirozo.busandbike;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class BubblesOverlay extends Overlay {

	private MapLocationsManager mManager = new MapLocationsManager();
	
	public MapLocationsManager getManager() {
		return mManager;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) { 		
			return mManager.verifyHitMapLocation(mapView, event);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
		mManager.draw(canvas, mapView, shadow);
			
	}

}
