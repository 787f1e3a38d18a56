/*
 * Adds a location overlay with compass to a map and, on the first fix, moves the map there and
 * stores the fix in microdegrees. Until that fix arrives both getters return 0, and eliminaGps
 * stops location updates without removing the overlay.
 */
package com.mirozo.busandbike;

import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class MiUbicacion {
	MapController mc;
	int latitudUbicacion;
    int longitudUbicacion;
	MyLocationOverlay myLocation = null;
	public MiUbicacion(MapView map) {
		
		mc = map.getController();
        
        myLocation = new MyLocationOverlay(map.getContext(), map); 
        map.getOverlays().add(myLocation);	                    
        myLocation.enableCompass();	                    
        myLocation.enableMyLocation();
        // Runs once, when the first position is known, so later movement does not update the
        // stored coordinates.
        myLocation.runOnFirstFix(new Runnable() {
            public void run() {
                mc.animateTo(myLocation.getMyLocation());
                mc.setCenter(myLocation.getMyLocation());       	                      
                setLatitudUbicacion(myLocation.getMyLocation().getLatitudeE6());			                        
                setLongitudUbicacion(myLocation.getMyLocation().getLongitudeE6());   
       }
        });
	}
  
        public int getLatitudUbicacion() {			
    		return latitudUbicacion;
    	}
        public int getLongitudUbicacion() {			
    		return longitudUbicacion;
    	}
        public void setLatitudUbicacion(int lat) {			
    		this.latitudUbicacion = lat;
    	}
        public void setLongitudUbicacion(int lng) {			
    		this.longitudUbicacion = lng;
    	}
        
        /**
         * Turns off location updates; the overlay stays in the map's overlay list.
         */
        public void eliminaGps(){
        	
        	myLocation.disableMyLocation();
        }
        
		
	}
