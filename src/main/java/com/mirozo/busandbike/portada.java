package com.mirozo.busandbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dataframework.DataFramework;

/**
 * The start: opens the database for the screens, and each of its four images opens one of them.
 */
public class portada extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);
		// The maps and routes read the database that is opened here.
		try {
			DataFramework.getInstance().open(this, "com.mirozo.busandbike");
		} catch (Exception e) {
			e.printStackTrace();
		}
		abre(R.id.imageView1, Tussam.class);
		abre(R.id.imageView2, MapaTussam.class);
		abre(R.id.imageView3, BubblesMap.class);
		abre(R.id.imageView4, mixto.class);
	}

	private void abre(int imagen, final Class<?> pantalla) {
		findViewById(imagen).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(portada.this, pantalla));
			}
		});
	}

	/**
	 * Closes the database opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataFramework.getInstance().close();
	}
}
