/*
 * Reads an origin and a destination, each typed as "latitud, longitud", and starts the bus screen
 * or the bicibus screen with the four coordinates. The spinner's position picks the screen, and
 * the coordinates go as the double extras latorigen, lonorigen, latdestino and londestino. When
 * either field does not read as two numbers, a toast is shown and nothing is started.
 */
package com.mirozo.busandbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Origin and destination, typed as "latitud, longitud", and the way to go: by bus, or by bike
 * and bus.
 */
public class mixto extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mixto);
		final EditText origen = (EditText) findViewById(R.id.origenmixto);
		final EditText destino = (EditText) findViewById(R.id.destinomixto);
		final Spinner opcion = (Spinner) findViewById(R.id.spinneropcionmixto);
		// The array order fixes the spinner positions: position 0, "Bus", starts bus, and any
		// other position starts bicibus.
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] {"Bus", "Bici y bus"});
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		opcion.setAdapter(adaptador);
		findViewById(R.id.enviamixto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				double[] o = coordenadas(origen);
				double[] d = coordenadas(destino);
				// Both fields are parsed before this check, so one toast covers a bad origin, a
				// bad destination or both.
				if (o == null || d == null) {
					Toast.makeText(mixto.this, "Escriba origen y destino como: latitud, longitud", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(mixto.this, opcion.getSelectedItemPosition() == 0 ? bus.class : bicibus.class);
				intent.putExtra("latorigen", o[0]);
				intent.putExtra("lonorigen", o[1]);
				intent.putExtra("latdestino", d[0]);
				intent.putExtra("londestino", d[1]);
				startActivity(intent);
			}
		});
	}

	/** The field's "latitud, longitud", or null when it is empty or unreadable. */
	private static double[] coordenadas(EditText campo) {
		// For example, "37.38, -5.99" splits into two parts, which are trimmed and parsed to
		// {37.38, -5.99}. "37.38" gives one part and "1,2,3" gives three, so both give null. An
		// empty field splits into one empty part and also gives null.
		String[] partes = campo.getText().toString().split(",");
		try {
			return partes.length == 2
					? new double[] {Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())}
					: null;
		} catch (NumberFormatException e) {
			// A part that is not a number, such as "a, 3", ends here, and the caller shows its
			// toast.
			return null;
		}
	}
}
