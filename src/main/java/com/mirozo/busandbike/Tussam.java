/*
 * Shows bus arrival times for a chosen stop. It opens the local database and fills the line
 * spinner with the distinct line numbers from the Linea rows; choosing a line reloads the stop
 * spinner through dameParadas. The button takes the number part of the selected stop and calls
 * wsdlTussam.Consultar on a worker thread. It then writes the answer into two text views on the UI
 * thread. The database is closed in onDestroy, and both the menu item and Back start portada and
 * finish this activity.
 */
package com.mirozo.busandbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tussam extends Activity {
	
	/**
	 * Both stay null until the spinner listeners set them, so a stop must be selected before the
	 * button is pressed.
	 */
	String lineaElegida,paradaElegida;
	TextView tv1,tv2;
	private AdView adview;
    ArrayList<String> par = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_uno);	
		
		//permite hacer publicidad
		adview = (AdView) findViewById(R.id.adView);
	    // Requests an ad for the view declared in the tab_uno layout.
	    adview.loadAd(new AdRequest());
		
		this.tv1 = (TextView)this.findViewById(R.id.PrimerBus);
		this.tv2 = (TextView)this.findViewById(R.id.SegundoBus);
    	
         try{
             // A failure to open is only printed, and the queries below still run.
             DataFramework.getInstance().open(this,"com.mirozo.busandbike");
         }catch(Exception e) {
             e.printStackTrace();
         }
         
        final	List<Entity> numLinea = DataFramework.getInstance().getEntityList("Linea");
		final ArrayList<String> lin = new ArrayList<String>();
	    final Spinner cmbOpcionesLinea = (Spinner) findViewById(R.id.spinnerLinea);
        final Iterator<Entity> iter = numLinea.iterator(); // Obtengo el iterador de las líneas
    	while (iter.hasNext()) {
    		Entity enc = iter.next();
    		String numerolinea = enc.getString("numLinea");
    		// Linea holds one row per stop of a line, so line numbers repeat; contains keeps each
    		// line once, in the order first seen.
    		if (lin.contains(numerolinea)==false)
    			lin.add(numerolinea);
    		}
    	ArrayAdapter<String> adaptadorLinea = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,lin);
	    adaptadorLinea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    cmbOpcionesLinea.setAdapter(adaptadorLinea);
	    cmbOpcionesLinea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
	    		lineaElegida = lin.get(position);
	    		// Every line selection rebuilds the stop spinner and replaces its listener.
	    		dameParadas(lineaElegida);
	    		}
	    	public void onNothingSelected(AdapterView<?> arg) {
	    		}
	    	});
	    	    
//	    BOTON TUSSAM: consulta los tiempos de llegada
	    final Button boton = (Button) findViewById(R.id.Button01);
	    boton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View view) {
	    		wsdlTussam tussam = new wsdlTussam();
	    		// Stop entries look like "123.  Plaza", and splitting on the dot keeps "123".
	    		// paradaElegida is overwritten with that number, which splits to itself if the
	    		// button is pressed again.
	    		String[] parada = paradaElegida.split("\\.");
	    		paradaElegida = parada[0];
	    		// Each entry is minutes. 0 shows an immediate departure and -1 no estimate. One or
	    		// two entries are handled, null shows no estimates, and any other length leaves
	    		// the texts unchanged. The service is asked off the UI thread, and the texts are set
	    		// on it.
	    		new Thread() {
	    		public void run() {
	    		// Consultar blocks on the network, so it runs on this thread. Views may only be
	    		// changed on the UI thread, hence runOnUiThread.
	    		int[] resultado = tussam.Consultar(lineaElegida,paradaElegida);
	    		runOnUiThread(new Runnable() {
	    		public void run() {
	    		if (resultado != null){ 
	    			if (resultado.length == 2){
	    				if (resultado[0]==0){
	    				   	tv1.setText("Salida inmediata");
	    				   	if (resultado[1] == -1){
	    				   		tv2.setText("Siguiente bus sin estimaciones");
	    				   	}else{
	    				        tv2.setText("Siguiente bus en " + resultado[1] + " minutos");
	    				    }
	    				}
	    				else {
	    	    			if (resultado[0] == -1){
	    	    				tv1.setText("Primer bus sin estimaciones");
		    				   	tv2.setText("Siguiente bus sin estimaciones");
	    	    			}else if (resultado[1] == -1){
	    	    				tv1.setText("Primer bus en " + resultado[0] + " minutos");
		    				   	tv2.setText("Siguiente bus sin estimaciones");
	    	    			}else{
		    				   	tv1.setText("Primer bus en " + resultado[0] + " minutos");
		    				   	tv2.setText("Segundo bus en " + resultado[1] + " minutos");	
	    	    			}
	    	    		}
	    	    	}else if (resultado.length == 1){
	    				if (resultado[0]==0){
	    				   	tv1.setText("Salida inmediata");
	    				   	tv2.setText("Siguiente bus sin estimaciones");
	    				}else{
	    				   	tv1.setText("Primer bus en " + resultado[0] + " minutos");
	    				   	tv2.setText("Siguiente bus sin estimaciones");	
	    				}	
	    	    	}    	
	    		}else{
	    			tv1.setText("Primer bus sin estimaciones");
	    			tv2.setText("Siguiente bus sin estimaciones");
	    		}	
	    		}});
	    		}}.start();
	        	}
	    	}); 
}
	
	@SuppressWarnings("unchecked")
	public void dameParadas(String linea){
		//Rellena el segundo cuadro para coger las diferentes paradas
		final ArrayList<String> par = new ArrayList<String>();
		String numeroparada,nombreparada;
		final Spinner cmbOpcionesParada = (Spinner) findViewById(R.id.spinnerParadas);
		// Returns the chosen line's rows sorted by numParada; the line value is placed inside
		// double quotes in the where clause.
		List<Entity> numParadas = DataFramework.getInstance().getEntityList("Linea","numLinea=\"" + linea + "\"","numParada asc");
		Iterator<Entity> iter = numParadas.iterator(); // Obtengo el iterador de las paradas
    	while (iter.hasNext()) {
    		Entity enc = iter.next();
    		numeroparada = enc.getString("numParada");
    		nombreparada = enc.getString("nombre");
    		// The number, a dot, two spaces, then the name; the button depends on that first dot
    		// to get the number back.
    		String numnomparada = numeroparada + ".  " + nombreparada;
    		par.add(numnomparada);
    		}
    	ArrayAdapter<String> adaptadorParada = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,par);
	    adaptadorParada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    cmbOpcionesParada.setAdapter(adaptadorParada);	    
	    cmbOpcionesParada.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
	    		paradaElegida = par.get(position);
	    		}
	    	public void onNothingSelected(AdapterView<?> arg) {
	    		}
	    	});
	}
	
	protected void onDestroy() {
		super.onDestroy();
	    // Closes the database opened in onCreate.
	    DataFramework.getInstance().close();
	    }

//MENU VOLVER
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();		
		inflater.inflate(R.menu.menuvolver,menu);
		return true;
		}
		
		/**
		 * Only mnMenu1 is handled, and the method returns false in every case.
		 */
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.mnMenu1:
				Intent intent = new Intent(this,portada.class);
	    		startActivity(intent);
	    		finish();
	    		break;
			}
			return false;}
		
		/**
		 * Back starts portada and finishes this activity rather than simply leaving it.
		 */
		public void onBackPressed() {
			Intent intent = new Intent(this,portada.class);
			startActivity(intent);
			finish();
		}	
}
