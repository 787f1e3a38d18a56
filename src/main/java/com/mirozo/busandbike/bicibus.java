/*
 * Plans a trip that mixes bike and bus between two points and draws it on a map. The start and end
 * coordinates come from the launching intent's extras. A worker thread picks a bike station near
 * the start. For every bus line that serves stops near the destination, it finds the stop nearest
 * the destination and the stop nearest the start, and keeps the line whose two distances add up to
 * the least. leeBaseDatos.transbordo then gives the stop sequence, and a second station is found
 * near that sequence's first stop. The map markers and the coloured segments are then added on the
 * UI thread, and both the menu and the back key return to mixto.
 */
package com.mirozo.busandbike;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;

import java.util.ArrayList;

public class bicibus extends MapActivity {

	/**
	 * Holds every marker and drawn segment; it is only changed inside runOnUiThread.
	 */
	MapLocationViewer mMapView;
	MapController mMapController;
	
	/**
	 * Stop lookups; each call is made from the worker thread.
	 */
	leeBaseDatos lee=new leeBaseDatos();
	
    /**
     * Read from the intent in onCreate before the thread starts, so the worker sees them already
     * set.
     */
    double latorigen;
    double lonorigen;
    double latdestino;
    double londestino;
    
    
    /**
     * Filled in by the worker so that Location.distanceTo can give distances in metres to each
     * stop.
     */
    Location dirorigen=new Location("gps");
    Location dirdestino=new Location("gps");
    
    parada paradadestino;
    parada paradainicio;
    
    
    ArrayList<parada> arrayparadasorigen=new ArrayList<parada>();
    ArrayList<parada> transbordoorigen=new ArrayList<parada>();
    ArrayList<String> distintasdest=new ArrayList<String>();
    ArrayList<parada> todaslasparadas=new ArrayList<parada>();
    /**
     * Parallel to distintasdest: index i holds the chosen stop and its distance in metres for line
     * i.
     */
    ArrayList<parada> paradasporlineasorigen=new ArrayList<parada>();
    ArrayList<parada> paradasporlineasdestino=new ArrayList<parada>();
    ArrayList<Double> distanciaporlineasorigen=new ArrayList<Double>();
    ArrayList<Double> distanciaporlineasdestino=new ArrayList<Double>();
    
    /**
     * Index into distintasdest of the line with the smallest summed distance; it stays 0 if no sum
     * beats 100000.
     */
    int posicion=0; 
    
    /**
     * First holds two stops of the chosen line, the one nearest the start and the one nearest the
     * destination, and is then replaced by the result of transbordo.
     */
    ArrayList<parada> listafinalbus=new ArrayList<parada>();
    
    
	String nombreparadainicio=null;
	String nombreparadafin=null;
	
    
    double distanciaentrepuntos,lato,lono,latd,lond;
    /**
     * Bike station points in microdegrees; set by the worker before the UI runnable reads them.
     */
    GeoPoint biciinicio=null;
    GeoPoint bicifin=null;
    String primerbus="";
    String segundobus="";
    ArrayList<Estacion> estacionesinicio;
    ArrayList<Estacion> estacionesfin;
    ArrayList<parada> paradascercanasdestino=new ArrayList<parada>();
    
    /**
     * Scratch list, rebuilt for each leg of the drawing.
     */
    ArrayList<GeoPoint> lista=new ArrayList<GeoPoint>();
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
	    // Bundle.getDouble gives 0.0 for a missing key, and getExtras() is null when the intent
	    // has no extras at all, which throws here.
	    latorigen=getIntent().getExtras().getDouble("latorigen");
	    lonorigen=getIntent().getExtras().getDouble("lonorigen");
	    latdestino=getIntent().getExtras().getDouble("latdestino");
	    londestino=getIntent().getExtras().getDouble("londestino");
	    
		// The dialog is not cancelable, so it stays up until the worker dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Por favor espere");
		progressDialog.setMessage("Calculando Paradas");
		progressDialog.setCancelable(false);
		progressDialog.show();
	    
	    // The route is worked out off the main thread, so onCreate returns while the
	    // non-cancelable dialog is showing, and drawn on the main thread.
	    Thread t = new Thread() {

	        public void run() {
	        	try {
	        		
	        		dirorigen.setLatitude(latorigen);
	        		dirorigen.setLongitude(lonorigen);
	        		dirdestino.setLatitude(latdestino);
	        		dirdestino.setLongitude(londestino);
	        		
	        		// Only element 0 of the parser's list is used later, so an empty list throws
	        		// IndexOutOfBounds and lands in the catch below.
	        		ParsingXML p=new ParsingXML();
	        		//cogemos la estacion cercana para ir en bici
	        		 estacionesinicio=p.parser(latorigen,lonorigen,"cogerbici");
	        		
	        		paradascercanasdestino=lee.paradasCercanas(dirdestino);
                   
	        		
	        		
	        		distintasdest=lee.lineasDistintas(paradascercanasdestino);
	        		
	        		// For each line near the destination, scan its nearby stops and keep the
	        		// closest one; for example, stops at 300 m and 150 m on line i keep the 150 m
	        		// one. The search starts from 100000 m.
	        		for(int i=0;i<distintasdest.size();i++){
	        			double mindist=100000, min=0;
	        			for(int j=0;j< paradascercanasdestino.size();j++){
	        				if(distintasdest.get(i).equals(paradascercanasdestino.get(j).getLinea())){
	        					min=dirdestino.distanceTo(paradascercanasdestino.get(j).getLocation());
	        					if(min<mindist){
	        						mindist=min;
	        						paradadestino=paradascercanasdestino.get(j);
	        					}
	        				}
	        			}
	        			paradasporlineasdestino.add(paradadestino);
	        			distanciaporlineasdestino.add(mindist);
	        			
	        		}
	        		
	        		//con este bucle te nenes asociada una distancia a la parada mas cercana a tu ubicacion para cada linea, lo cual quiere decir, que tienes por un lado 
	        		//un arraydelineas asociado  a un array de distancias. 
	        		todaslasparadas=lee.paradasLinea(distintasdest);
	        		
	        		// The same search as above, now measured from the start over every stop of the
	        		// line.
	        		for(int i=0;i<distintasdest.size();i++){
	        			double mindist=100000, min=0;
	        			for(int j=0;j< todaslasparadas.size();j++){
	        				if(distintasdest.get(i).equals( todaslasparadas.get(j).getLinea())){
	        					min=dirorigen.distanceTo( todaslasparadas.get(j).getLocation());
	        					if(min<mindist){
	        						mindist=min;
	        						paradainicio= todaslasparadas.get(j);
	        					}
	        				}
	        			}
	        			paradasporlineasorigen.add(paradainicio);
	        			distanciaporlineasorigen.add(mindist);
	        			
	        		}
	        		
	        		//con estos dos funciones tengo las paradas mas cercanas a mi y al destino
	        		
	        		double min=100000;
	        		for(int i=0;i<distintasdest.size();i++){
	        			double d=distanciaporlineasorigen.get(i)+distanciaporlineasdestino.get(i);
	        			if(d<min){
	        				min=d;
	        				posicion=i;
	        			}
	        		}
	        		//via bus
	     	       listafinalbus.add(paradasporlineasorigen.get(posicion));
	       		   listafinalbus.add(paradasporlineasdestino.get(posicion));
	       		   
	       		 
	       		   

	       		   paradasporlineasorigen.clear();
	       		   paradasporlineasdestino.clear();
	       		   
	       		   
	    		   // Fetches the stops near each chosen end stop, then keeps only those on the
	    		   // chosen line, giving transbordo its candidates at both ends.
	    		   paradasporlineasorigen=lee.paradasCercanas(listafinalbus.get(0).getLocation());
	    		   paradasporlineasdestino=lee.paradasCercanas(listafinalbus.get(1).getLocation());
	               
	    		   
	    		   ArrayList<parada> paradasinicio=lee.paradasDeEstaLinea(paradasporlineasorigen, listafinalbus.get(0).getLinea());
	    		   ArrayList<parada> paradasfin=lee.paradasDeEstaLinea(paradasporlineasdestino, listafinalbus.get(1).getLinea());
	    		   
	 
	    		   // The first and last entries of the new list are drawn as the bus ends, and
	    		   // every entry becomes a vertex of the red bus path.
	    		   listafinalbus=lee.transbordo(paradasinicio, paradasfin, listafinalbus.get(0).getLocation(), listafinalbus.get(1).getLocation());
	    		   
	    		 
	    		    ParsingXML  p2=new ParsingXML();
	    		 //cogemos la estacion en destino
              	estacionesfin=p2.parser( listafinalbus.get(0).getLatitud(), listafinalbus.get(0).getLongitud(),"dejarbici" );
              	
         		//metemos en bicicleta un geopoint con la estacion mas cercana a t√≠ para ir en bici
         		
         		
	    		
         		biciinicio=new GeoPoint((int) (estacionesinicio.get(0).getLatitud() * 1E6),(int) (estacionesinicio.get(0).getLongitud() * 1E6));
         		  
         		//metemos en bici la estacion mas cercana al destino
         		
         		bicifin=new GeoPoint((int) (estacionesfin.get(0).getLatitud() * 1E6),(int) (estacionesfin.get(0).getLongitud() * 1E6));
         		
         		// Overlays may only be touched on the UI thread. This runnable is posted after
         		// every field above is set, so it sees their final values.
         		runOnUiThread(new Runnable() {
         		public void run() {
         		GeoPoint miubicacion=new GeoPoint((int)(latorigen*1E6),(int)(lonorigen*1E6));
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Mi Ubicacion", miubicacion, null,
          				MapLocation.TYPE_PIE));
         		
         		// Boarding marker, labelled with its line.
         		GeoPoint inicio=new GeoPoint( (int)(listafinalbus.get(0).getLocation().getLatitude()*1E6), (int)(listafinalbus.get(0).getLocation().getLongitude()*1E6) );
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Tussam", inicio, listafinalbus.get(0).getLinea(),
         				MapLocation.TYPE_BUS));
         		
         		// Alighting marker, taken from the last entry, which can differ from the first
         		// line's stop after transbordo.
         		GeoPoint fin=new GeoPoint( (int)(listafinalbus.get(listafinalbus.size()-1).getLocation().getLatitude()*1E6), (int)(listafinalbus.get(listafinalbus.size()-1).getLocation().getLongitude()*1E6) );
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Tussam", fin, listafinalbus.get(listafinalbus.size()-1).getLinea(),
         				MapLocation.TYPE_BUS));
         		
         		// Bike station markers use the station name as the title.
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, estacionesinicio.get(0).getNombre(), biciinicio, "null",
         				MapLocation.TYPE_BICI));
         		
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, estacionesfin.get(0).getNombre(), bicifin, "null",
         				MapLocation.TYPE_BICI));
         		 
         		GeoPoint ubicaciondestino=new GeoPoint((int)(latdestino*1E6),(int)(londestino*1E6));
         		mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Ubicacion destino", ubicaciondestino, null,
          				MapLocation.TYPE_PIE));
         		
         		
              		
         		// Each leg rebuilds lista and draws one segment per consecutive pair, so two
         		// points give one segment. This leg is the blue walk from the start to the pickup
         		// station.
         		lista.clear();
     			lista.add(new GeoPoint((int) (dirorigen.getLatitude() * 1E6),(int) (dirorigen.getLongitude() * 1E6)));
 				lista.add(biciinicio);
 				
 				for(int i=0;i<lista.size()-1;i++){
 					new ruta().DrawPath(lista.get(i),lista.get(i+1),Color.BLUE,mMapView);
         						
 				}

         		// Green bike leg between the two stations.
         		lista.clear();
     			lista.add(biciinicio);
 				lista.add(bicifin);
 				
 				for(int i=0;i<lista.size()-1;i++){
 					new ruta().DrawPath(lista.get(i),lista.get(i+1),Color.GREEN,mMapView);
 						
 				}

         		 // Blue walk from the drop-off station to the first bus stop.
         		 lista.clear();
      			lista.add(bicifin);
  				lista.add(new GeoPoint((int) (listafinalbus.get(0).getLatitud() * 1E6),(int) (listafinalbus.get(0).getLongitud() * 1E6)));
  				
  				for(int i=0;i<lista.size()-1;i++){
  					new ruta().DrawPath(lista.get(i),lista.get(i+1),Color.BLUE,mMapView);
          						
  				}
         		
         		lista.clear();
         		
         		// Red bus path: n stops give n-1 segments.
         		for(int i=0;i<listafinalbus.size();i++)
         			lista.add(new GeoPoint((int) (listafinalbus.get(i).getLatitud() * 1E6),(int) (listafinalbus.get(i).getLongitud() * 1E6)));

          		for(int i=0;i<lista.size()-1;i++){
          			new ruta().DrawPath(lista.get(i),lista.get(i+1),Color.RED,mMapView);
         						
          		}
          		
          		 // Blue walk from the last bus stop to the destination.
          		 lista.clear();
        		   lista.add(new GeoPoint((int) (listafinalbus.get(listafinalbus.size()-1).getLatitud() * 1E6),(int) (listafinalbus.get(listafinalbus.size()-1).getLongitud() * 1E6)));
       				lista.add(new GeoPoint((int) (dirdestino.getLatitude() * 1E6),(int) (dirdestino.getLongitude() * 1E6)));
       				
       				for(int i=0;i<lista.size()-1;i++){
       					new ruta().DrawPath(lista.get(i),lista.get(i+1),Color.BLUE,mMapView);
               						
       				}
         		}});
	 
	        		
				} catch (Exception e) {
					// Any exception in the worker, including an empty list or missing data, is
					// shown as a toast on the UI thread.
					runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(bicibus.this, "No se ha podido calcular la ruta", Toast.LENGTH_LONG).show();
					}});
				}
				// This runs after the catch, so the dialog closes whether or not any step threw. A
				// throw draws no marker and no segment, and the message says so.
				progressDialog.dismiss();
	        }

			

	    };

	    t.start();  
	}
	/**
	 * The menu comes from the menuvolver resource.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuvolver, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Opens mixto and finishes this activity, so the map is not kept on the back stack; other
		// items fall through.
		case R.id.mnMenu1:
			Intent i = new Intent(bicibus.this, mixto.class);
			startActivity(i);
			finish();
			break;

		}
		return false;
	}
	

	
	@Override
    public void onBackPressed() {
    	// Back goes to mixto explicitly rather than to whatever started this activity.
    	Intent i = new Intent(bicibus.this, mixto.class);
		startActivity(i);
		finish();
    	
    }

	/**
	 * MapActivity needs this; it reports that no route is displayed.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
