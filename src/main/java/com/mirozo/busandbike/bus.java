/*
 * Shows a bus trip on a map between an origin and a destination read from the launching Intent's
 * extras. onCreate builds the map, shows a non-cancelable progress dialog and starts a worker
 * thread. That thread asks leeBaseDatos for stops near each point and for a direct route; if none
 * comes back, it picks a transfer between one line near the origin and one near the destination.
 * The worker leaves the chosen stops in listafinal and the direct-or-transfer choice in entra,
 * then posts a UI-thread runnable that reads them to place markers and draw blue walking legs and
 * red bus legs. The menu item and the back button both open mixto and finish this screen.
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

public class bus extends MapActivity {

	/**
	 * Single helper whose lookups the worker thread calls; most list fields below are replaced by
	 * its results.
	 */
	leeBaseDatos lee = new leeBaseDatos();
	
	/**
	 * Degrees read from the Intent extras in onCreate.
	 */
	double latorigen = 0.0;
	double latdestino= 0.0;
	double lonorigen = 0.0;
	double londestino = 0.0;
	/**
	 * Indexes into distintasorig and distintasdest (and the parallel per-line lists) of the
	 * cheapest transfer pair, not line names.
	 */
	int lineafinalinicio= 0;
	int lineafinaldestino = 0;
	
	  MapLocationViewer mMapView;
	  MiUbicacion mu;
	  
	  Location dirorigen = new Location("gps");
	
	Location dirdestino = new Location("gps");
	Location direparada = new Location("gps");
	
	/**
	 * paradainicio is scratch for both per-line nearest-stop scans; bajar and subir hold the
	 * chosen transfer pair.
	 */
	parada paradainicio = new parada();
	parada paradafinal = new parada();
	parada bajar = new parada();
	parada subir = new parada();
	
	/**
	 * Stops of every line serving the origin and destination areas, filled by paradasLinea.
	 */
	ArrayList <parada> transbordoorigen = new ArrayList <parada>();
	ArrayList <parada> transbordodestino = new ArrayList <parada>();

	ArrayList <String> lineaorigen = new ArrayList <String>();
	ArrayList <String> lineadestino = new ArrayList <String>();
	
	ArrayList <String> lineastransbordoorigen = new ArrayList <String>();
	ArrayList <String> lineastransbordodestino = new ArrayList <String>();
	
	ArrayList <parada> arrayparadasorigen = new ArrayList <parada>();
	ArrayList <parada> arrayparadasdestino = new ArrayList <parada>();
	
	ArrayList <String> distintasdest = new ArrayList <String>();
    ArrayList <String> distintasorig = new ArrayList <String>();
    
    MapController mMapController;
	
    ArrayList <GeoPoint> lista = new ArrayList <GeoPoint>();
    
    ArrayList <parada> rutaAutobus = new ArrayList <parada>();
    
    ArrayList <parada> listafinal = new ArrayList <parada>();
	/**
	 * Parallel to distintasorig and distintasdest: entry j is the nearest stop of line j and its
	 * distance in metres.
	 */
	ArrayList <parada> paradasporlineasorigen = new ArrayList <parada>();
	ArrayList <parada> paradasporlineasdestino = new ArrayList <parada>();
	
	ArrayList <Double> distanciaporlineasorigen = new ArrayList <Double>();
	ArrayList <Double> distanciaporlineasdestino = new ArrayList <Double>();
	
	/**
	 * Set by the worker when a direct route was found; picks the drawing branch in the UI
	 * runnable.
	 */
	boolean entra = false;
        
	  @Override 
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
		  requestWindowFeature(Window.FEATURE_NO_TITLE);

	   FrameLayout frame = new FrameLayout(this); // create a frame
	   
	   mMapView = new MapLocationViewer(this, "YOUR_MAPS_API_KEY");
	   frame.addView(mMapView);
	   
	   this.setContentView(frame);
	   //Creando los MapControllers 
	   mMapController = mMapView.getController();
	   
	   mMapView.setTraffic(true);
	   mMapView.setSatellite(false);
	   
	   mMapController.setZoom(15);
	   mMapView.setBuiltInZoomControls(true);
	   
	   // Bundle.getDouble yields 0.0 for a missing key, so an absent coordinate becomes 0.0 rather
	   // than failing.
	   latorigen = getIntent().getExtras().getDouble("latorigen");
	   lonorigen = getIntent().getExtras().getDouble("lonorigen");
	   latdestino = getIntent().getExtras().getDouble("latdestino");
	   londestino = getIntent().getExtras().getDouble("londestino");

	   
	   // Shown before the thread starts and dismissed at the end of its run, blocking the screen
	   // during the lookups.
	   final ProgressDialog dialog = new ProgressDialog(this);
	   dialog.setTitle("Por favor espere");
	   dialog.setMessage("Calculando Paradas");
	   dialog.setCancelable(false);
	   dialog.show();
	   // The stop lookups run off the UI thread while the non-cancelable dialog stays up; the
	   // route is drawn on the UI thread.
	   Thread thread = new Thread() {
	   public void run() {
	   try
	   {
		 
		 dirorigen.setLatitude(latorigen);
		 dirorigen.setLongitude(lonorigen);
		 arrayparadasorigen = lee.paradasCercanas(dirorigen);
		 
		 dirdestino.setLatitude(latdestino);
		 dirdestino.setLongitude(londestino);
		 arrayparadasdestino = lee.paradasCercanas(dirdestino);

		 // A non-empty rutaAutobus means one line serves both ends; its first and last stops
		 // become the boarding and alighting stops.
		 rutaAutobus = lee.transbordo(arrayparadasorigen, arrayparadasdestino, dirorigen, dirdestino);
		 
		 if (rutaAutobus.size()>0)
		 {
			 listafinal.add(rutaAutobus.get(0));
			 listafinal.add(rutaAutobus.get(rutaAutobus.size()-1));
		 }
		 
		 // listafinal starts empty, so its size is 2 exactly when rutaAutobus was non-empty (a
		 // one-stop route adds the same stop twice) and 0 otherwise.
		 if (listafinal.size()==2) /* Tenemos solo una ruta */
		 {
			 entra=true;
		 }
		 else
		 {
			 //Sino no podemos coger el autobus de ese rango. Calculamos transbordos.
				 
				 distintasorig = lee.lineasDistintas(arrayparadasorigen);
				 distintasdest = lee.lineasDistintas(arrayparadasdestino);
				 
				 transbordoorigen = lee.paradasLinea(distintasorig);
				 transbordodestino = lee.paradasLinea(distintasdest);
				 
				 for (int j=0;j<distintasorig.size();j++)
				 {
					 // 100000 m is the starting bound; each stop of line j closer than the current
					 // minimum replaces it. Example: stops at 300 m and 120 m leave the 120 m stop
					 // and 120.0 recorded.
					 double distanciaminima = 100000;
					 for (int k=0;k<transbordoorigen.size();k++)
						{
							if (distintasorig.get(j).equals(transbordoorigen.get(k).getLinea()))
							{
								double distancia = dirorigen.distanceTo(transbordoorigen.get(k).getLocation());
								if (distancia < distanciaminima)
								{
									paradainicio = transbordoorigen.get(k);
									distanciaminima=distancia;
								}	
							}
						}
					 paradasporlineasorigen.add(paradainicio);
					 distanciaporlineasorigen.add(distanciaminima);
					 
				 }
				 
				 for (int j=0;j<distintasdest.size();j++)
				 {
					 double distanciaminima = 100000;
					 for (int k=0;k<transbordodestino.size();k++)
						{
							if (distintasdest.get(j).equals(transbordodestino.get(k).getLinea()))
							{
								double distancia = dirdestino.distanceTo(transbordodestino.get(k).getLocation());
								if (distancia < distanciaminima)
								{
									paradainicio = transbordodestino.get(k);
									distanciaminima=distancia;
								}	
							}
						}
					 paradasporlineasdestino.add(paradainicio);
					 distanciaporlineasdestino.add(distanciaminima);
					 
				 }
				 
				 // Each origin-side stop j is paired with each destination-side stop k. The cost
				 // is walking from the origin to j's line, the j-to-k gap, and walking from k's
				 // line to the destination. Example: 200 + 350 + 150 = 700 m beats the huge
				 // starting value.
				 double diferencia = 100000000;
				 for (int j=0;j<transbordoorigen.size();j++)
				 {
					 for (int k=0;k<transbordodestino.size();k++)
				 	{
						 // indexOf finds the line's position in the distinct-line lists, which is
						 // also its position in the per-line distance lists.
						 int k1 = distintasorig.indexOf(transbordoorigen.get(j).getLinea());
						 int m = distintasdest.indexOf(transbordodestino.get(k).getLinea());
						 
						 double distanciatotal = transbordoorigen.get(j).getLocation().distanceTo(transbordodestino.get(k).getLocation()) + distanciaporlineasorigen.get(k1) + distanciaporlineasdestino.get(m); 
						 if (distanciatotal < diferencia)
						 {
							 bajar=transbordoorigen.get(j);
							 subir=transbordodestino.get(k);
							 diferencia = distanciatotal;
							 lineafinalinicio=k1;
							 lineafinaldestino=m;
						 }
						 
				 }		
				}
				 // Order matters to the drawing code: 0 nearest stop of the first line, 1
				 // alighting stop, 2 boarding stop, 3 nearest stop of the second line.
				 listafinal.clear();
				 listafinal.add(paradasporlineasorigen.get(lineafinalinicio));
				 listafinal.add(bajar);
				 listafinal.add(subir);
				 listafinal.add(paradasporlineasdestino.get(lineafinaldestino));
						
				 // Arguments go destination-first, the reverse of transbordo; the result replaces
				 // listafinal, and the transfer branch reads its entries 0 to 3.
				 listafinal = lee.mejorOpcionTransbordo(arrayparadasdestino, arrayparadasorigen, listafinal , dirdestino, dirorigen);
			 
		 }
		 
		 // Map overlays are views, so they are changed on the UI thread. Exceptions thrown inside
		 // this runnable happen later and are not caught by the surrounding try.
		 runOnUiThread(new Runnable() {
		 public void run() {
		 int i;
		 //-->Mostramos los markers de ubicacion actual y destino.
		 
		 GeoPoint milocalizacion = new GeoPoint((int)(latorigen*1E6), (int)(lonorigen*1E6));
		 mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Mi Ubicacion", milocalizacion,"null", MapLocation.TYPE_PIE));
		 mMapController.setCenter(milocalizacion);
		 
		 GeoPoint destino = new GeoPoint((int)(latdestino*1E6), (int)(londestino*1E6));
		 mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Ubicacion destino", destino, "null", MapLocation.TYPE_PIE));
		 
		 //<--Fin
		 
		 //-->Mostramos los markers de la lista final, que contiene las paradas necesarias para ir a dicha opcion elegida.
		 
		 
		 for (int j=0;j<listafinal.size();j++)
		 {
			 GeoPoint p = new GeoPoint((int)(listafinal.get(j).getLocation().getLatitude()*1E6), (int)(listafinal.get(j).getLocation().getLongitude()*1E6));
			 // One bus marker per stop in listafinal, labelled with that stop's line.
			 mMapView.getManager().addMapLocation(new MapLocation(mMapView, "Tussam", p, listafinal.get(j).getLinea(), MapLocation.TYPE_BUS));
		 }
		 
		 //<--Fin.
		 
		 if (entra==true)
		 {
			 // Direct trip: walk to the first stop, ride along rutaAutobus, walk from its last
			 // stop.
			 lista.clear();
			 //-->Calculamos e incluimos en lista la ruta a Pie --> Ubicacionactual con primera parada.
			 lista.add(new GeoPoint((int)(latorigen*1E6), (int)(lonorigen*1E6)));
			 lista.add(new GeoPoint((int)(listafinal.get(0).getLatitud()*1E6), (int)(listafinal.get(0).getLongitud()*1E6)));

			 // One DrawPath per consecutive pair, so two points give one segment.
			 for (i=0; i<(lista.size()-1);i++){
				 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.BLUE,mMapView);
			 }

			 //<--Fin.		 
			 
			 //-->Dibujamos la ruta que hay que hacer con el autobus. paradas1--> paradas2.

			 lista.clear();

			 // The whole direct route is drawn as red segments between consecutive stops.
			 for (i=0; i<(rutaAutobus.size());i++){
				 lista.add(new GeoPoint((int)(rutaAutobus.get(i).getLatitud()*1E6),(int)(rutaAutobus.get(i).getLongitud()*1E6)));
			 }
			 for (i=0; i<(lista.size()-1);i++){

				 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.RED,mMapView);
			 }
			 //<--Fin.
			 
			 
			 //-->Calculamos e incluimos en lista la ruta a Pie --> Ultima parada con ubicaciondestino.
			 lista.clear();
			 // listafinal entry 1 is the last stop of rutaAutobus.
			 lista.add(new GeoPoint((int)(listafinal.get(1).getLatitud()*1E6), (int)(listafinal.get(1).getLongitud()*1E6)));
			 lista.add(new GeoPoint((int)(latdestino*1E6), (int)(londestino*1E6)));

			 for (i=0; i<(lista.size()-1);i++){
				 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.BLUE,mMapView);
			 }
			 //<--Fin.
		 }
		 else
		 //Sino podemos realizar solo un transbordo
		 {
			 //-->Calculamos e incluimos en lista la ruta a Pie --> Ubicacionactual con primera parada.
				 
				 lista.add(new GeoPoint((int)(latorigen*1E6), (int)(lonorigen*1E6)));
				 lista.add(new GeoPoint((int)(listafinal.get(0).getLatitud()*1E6), (int)(listafinal.get(0).getLongitud()*1E6)));

				 for (i=0; i<(lista.size()-1);i++){
					 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.BLUE,mMapView);
				 }
				 //<--Fin.	
				
				 //-->Dibujamos la ruta que hay que hacer con el primer autobus. paradas1--> paradas2.
				 rutaAutobus.add(listafinal.get(0));
				 rutaAutobus.add(listafinal.get(1));

				 rutaAutobus=lee.obtenerrutabus(rutaAutobus);
				 lista.clear();

				 for (i=0; i<(rutaAutobus.size());i++){
					 lista.add(new GeoPoint((int)(rutaAutobus.get(i).getLatitud()*1E6),(int)(rutaAutobus.get(i).getLongitud()*1E6)));
				 }
				 for (i=0; i<(lista.size()-1);i++){

					 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.RED,mMapView);
				 }
				 //<--Fin.
				 
				//-->Dibujamos la ruta que hay que hacer con el segundo autobus. paradas1--> paradas2.
				lista.clear();
				// Cleared so the second leg starts from just entries 2 and 3.
				rutaAutobus.clear();
				
				rutaAutobus.add(listafinal.get(2));
				rutaAutobus.add(listafinal.get(3));

				 rutaAutobus=lee.obtenerrutabus(rutaAutobus);

				 for (i=0; i<(rutaAutobus.size());i++){
					 lista.add(new GeoPoint((int)(rutaAutobus.get(i).getLatitud()*1E6),(int)(rutaAutobus.get(i).getLongitud()*1E6)));
				 }
				 for (i=0; i<(lista.size()-1);i++){

					 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.RED,mMapView);
				 }
				 //<--Fin.
				
				//-->Ruta a pie entre la parada de bajada del primer autobus y la de subida del segundo.
				lista.clear();
				// Walking transfer from the alighting stop to the boarding stop.
				lista.add(new GeoPoint((int)(listafinal.get(1).getLatitud()*1E6), (int)(listafinal.get(1).getLongitud()*1E6)));
				lista.add(new GeoPoint((int)(listafinal.get(2).getLatitud()*1E6), (int)(listafinal.get(2).getLongitud()*1E6)));

				for (i=0; i<(lista.size()-1);i++){
					 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.BLUE,mMapView);
				}
			   //<--Fin.
				
				//-->Ruta a pie --> Ultima parada con ubicaciondestino.
				lista.clear();
				lista.add(new GeoPoint((int)(listafinal.get(3).getLatitud()*1E6), (int)(listafinal.get(3).getLongitud()*1E6)));
				lista.add(new GeoPoint((int)(latdestino*1E6), (int)(londestino*1E6)));

				for (i=0; i<(lista.size()-1);i++){
					 new ruta().DrawPath(lista.get(i), lista.get(i+1), Color.BLUE,mMapView);
				}
			   //<--Fin.
		 }
		 }});
		 
 	}
 	catch (Exception ex)
	    {
	    	// Any Exception in the lookups or the list indexing stops the work before anything is
	    	// drawn and shows this toast instead.
	    	runOnUiThread(new Runnable() {
	    	public void run() {
	    		Toast.makeText(bus.this, "No se ha podido calcular la ruta", Toast.LENGTH_LONG).show();
	    	}});
	    }

	    // Reached whether the try completes or an Exception is caught and shown, so the dialog
	    // closes either way.
	    dialog.dismiss();
	    }

	    };thread.start();
	   }
	  
	  public boolean onCreateOptionsMenu(Menu menu) {

		  MenuInflater inflater = getMenuInflater();
		  // The menuvolver resource supplies the items handled in onOptionsItemSelected.
		  inflater.inflate(R.menu.menuvolver, menu);
		  
		  return true;

		  }
	  
	  /**
	   * Only mnMenu1 is handled: it opens mixto and finishes this screen; the method returns false
	   * in every case.
	   */
	  public boolean onOptionsItemSelected(MenuItem item) {

			switch (item.getItemId()) {
			case R.id.mnMenu1:
				Intent intent = new Intent(this,	mixto.class );
				startActivity(intent); 
				finish();
			}
			return false;
			}
	  
	  /**
	   * Back opens mixto explicitly, and finish removes this screen.
	   */
	  public void onBackPressed() {
			Intent intent = new Intent(this,	mixto.class );
			startActivity(intent); 
			finish();
			}

	/**
	 * MapActivity requires this answer; false reports that no route is shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		
		return false;
	}
	  
}
