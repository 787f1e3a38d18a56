/*
 * Shows a Google map with traffic, the device position from MiUbicacion and zoom level 15, and
 * fills it with bus-stop markers chosen from the options menu. One menu item returns to portada.
 * One asks for a line in a dialog and plots that line's stops from leeBaseDatos. One plots the
 * stops that leeBaseDatos.paradasCercanas returns for the last location fix. Markers go through
 * the map view's manager, which is cleared before each new set, and paradas holds the stops last
 * plotted.
 */
package com.mirozo.busandbike;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BubblesMap extends MapActivity {
    MapLocationViewer mMapView;
    MapController mMapController;
    leeBaseDatos lee = new leeBaseDatos();
    String primerbus = "";
    String segundobus= "";
    ArrayList<parada> paradas = new ArrayList<parada>();
    /**
     * Holds the location overlay whose first fix supplies the coordinates for the nearby-stops
     * search.
     */
    MiUbicacion mu;
    int distanciamaxima;
    Menu paradaslinea;
	
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(this);
        mMapView = new MapLocationViewer(this, "YOUR_MAPS_API_KEY");
        frame.addView(mMapView); 
        setContentView(frame);
        mMapController = mMapView.getController();
        
        mMapView.setTraffic(true);
        mMapView.setSatellite(false);
        mMapController.setZoom(15);
        
        mMapView.setBuiltInZoomControls(true);
        mu = new MiUbicacion(mMapView);
        List<Entity> opcion = DataFramework.getInstance().getEntityList("opciones");
        // Reads the "distancia" column of the options table; with several rows the last one wins,
        // and with none the field stays 0.
        for (Iterator<Entity> iter = opcion.iterator(); iter.hasNext(); ) {
			Entity enc = iter.next();
			distanciamaxima = enc.getInt("distancia");
		}
        
        
    
           	

    }
    protected boolean isRouteDisplayed() {
        return false;
    }
	@Override public boolean onCreateOptionsMenu(Menu menu) {
         MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.menu, menu);
         return true;
     }
     @Override public boolean onOptionsItemSelected(MenuItem item) {
    	 Location diregps = new Location("gps"); 
    	 int i;
    	 
         switch (item.getItemId()) {
         case R.id.mnMenu1:
        	
 			
 			Intent a = new Intent(this, portada.class);
 			startActivity(a);
 			
 			// Finishing removes the map from the back stack, so Back from portada does not return
 			// here.
 			finish();
    
        	
         	 
         	break; 
           
         
         case R.id.mnMenu2:
        	
        	 
         final CharSequence[] items = {"01","02","05","06","10","11","12","13", "14","15","20","21","22",
        		 "24", "25", "26","27","28","29","30",
        		 "31","32","34","37","38A","39","40","41",
        		 "43","52","B3","B4","B5","C1","C2","C3","C4","C5","T1","EA"};
         // Clearing the manager and the list first keeps markers from an earlier search off the
         // map.
         mMapView.getManager().clear();
         paradas.clear();
 		 // A new location overlay is added and will recentre the map on its first fix; it is not
 		 // stored, so mu keeps the earlier instance.
 		 new MiUbicacion(mMapView);
 		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Seleccione una linea");
         builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int item) {
             	paradas = lee.paradasDeEstaLinea(items[item].toString());
                   for(int i = 0 ;  i< paradas.size(); i++) {
                   	
                   // Degrees become the integer microdegrees GeoPoint takes, e.g. latitude 37.3891
                   // gives 37389100.
                   GeoPoint p2 = new GeoPoint (
         		 	(int)(paradas.get(i).getLatitud()*1E6),
         		    (int)(paradas.get(i).getLongitud()*1E6));
         	mMapView.getManager().addMapLocation(new MapLocation(mMapView,"Tussam", p2,paradas.get(i).getLinea(),MapLocation.TYPE_BUS));	
              
                   }
                   // Centres on the first stop of the line, so the chosen line must return at
                   // least one stop.
                   mMapController.setCenter(new GeoPoint (
           		 	(int)(paradas.get(0).getLatitud()*1E6),
           		    (int)(paradas.get(0).getLongitud()*1E6)));  
        
             	 
             	  dialog.cancel();
             }
         });
         AlertDialog alert = builder.create();
         alert.show();
        
         		 
         	
         
         break;
                
         case R.id.mnMenu3:
        	 mMapView.getManager().clear();
        	 // The fix is stored in microdegrees and Location wants degrees, so 37389100 becomes
        	 // 37.3891; before the first fix both fields are 0.
        	 diregps.setLatitude(mu.getLatitudUbicacion()/1E6);
        	 diregps.setLongitude(mu.getLongitudUbicacion()/1E6);
        	paradas = lee.paradasCercanas(diregps);
        	
        	
            for( i = 0 ;  i< paradas.size(); i++) {
            	GeoPoint p4 = new GeoPoint (
         		 	(int)(paradas.get(i).getLatitud()*1E6),
         		    (int)(paradas.get(i).getLongitud()*1E6)); 
            	mMapView.getManager().addMapLocation(new MapLocation(mMapView,"Tussam", p4,paradas.get(i).getLinea(),MapLocation.TYPE_BUS)); 
            	 // Centring inside the loop leaves the map on the last stop in the list.
            	 mMapController.setCenter(p4);
            	
            }
        	
        	
         	
         	break; 
            
         
         	  
     		 
          }     
         return false;
     }
     public void onBackPressed(){
    	 // Back always leads to portada and ends this activity instead of popping the stack.
    	 Intent a = new Intent(this, portada.class);
 			startActivity(a);
 			finish(); 
    	   return;
    	}
     
}
