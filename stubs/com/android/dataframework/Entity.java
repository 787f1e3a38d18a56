// Working replacement for the DataFramework library (com.android.dataframework), which no
// registry serves, on Android's SQLite.
package com.android.dataframework;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/** One row of a table, read by column name. */
public class Entity {
	private final long id;
	private final Map<String, String> values = new HashMap<String, String>();

	Entity(Cursor c) {
		for (int i = 0; i < c.getColumnCount(); i++) {
			values.put(c.getColumnName(i), c.getString(i));
		}
		id = c.getLong(c.getColumnIndexOrThrow("_id"));
	}

	/** The row id, in insertion order. */
	public long getId() {
		return id;
	}

	public int getInt(String column) {
		return Integer.parseInt(values.get(column));
	}

	public double getDouble(String column) {
		return Double.parseDouble(values.get(column));
	}

	public String getString(String column) {
		return values.get(column);
	}
}
