// Working replacement for the DataFramework library (com.android.dataframework), which no
// registry serves, on Android's SQLite.
package com.android.dataframework;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database, made on its first open from res/xml/tables.xml and filled from
 * res/xml/initialvalues_v1.xml. It stays open until every open has been closed.
 */
public class DataFramework {
	private static final DataFramework INSTANCE = new DataFramework();
	private SQLiteDatabase db;
	private Context application;
	private int opens;

	public static DataFramework getInstance() {
		return INSTANCE;
	}

	public synchronized void open(Context context, String packageName) throws Exception {
		Context app = context.getApplicationContext();
		if (db == null || app != application) {
			if (db != null) {
				db.close();
			}
			application = app;
			opens = 0;
			db = new Helper(app, packageName).getWritableDatabase();
		}
		opens++;
	}

	public synchronized void close() {
		if (opens > 0 && --opens == 0) {
			db.close();
			db = null;
		}
	}

	public List<Entity> getEntityList(String table) {
		return getEntityList(table, null, null);
	}

	public List<Entity> getEntityList(String table, String where) {
		return getEntityList(table, where, null);
	}

	public List<Entity> getEntityList(String table, String where, String orderBy) {
		List<Entity> list = new ArrayList<Entity>();
		Cursor c = db.query(table, null, where, null, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(new Entity(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static class Helper extends SQLiteOpenHelper {
		private final Context context;
		private final String packageName;

		Helper(Context context, String packageName) {
			super(context, packageName + ".db", null, 1);
			this.context = context;
			this.packageName = packageName;
		}

		private XmlResourceParser xml(String name) {
			return context.getResources().getXml(context.getResources().getIdentifier(name, "xml", packageName));
		}

		/** tables.xml: table elements named by "name", each with field elements (name, type). */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				XmlResourceParser tables = xml("tables");
				StringBuilder sql = null;
				for (int e = tables.getEventType(); e != XmlPullParser.END_DOCUMENT; e = tables.next()) {
					if (e == XmlPullParser.START_TAG && tables.getName().equals("table")) {
						sql = new StringBuilder("CREATE TABLE " + tables.getAttributeValue(null, "name")
								+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
					} else if (e == XmlPullParser.START_TAG && tables.getName().equals("field")) {
						sql.append(", ").append(tables.getAttributeValue(null, "name")).append(' ')
								.append(tables.getAttributeValue(null, "type"));
					} else if (e == XmlPullParser.END_TAG && tables.getName().equals("table")) {
						db.execSQL(sql.append(')').toString());
					}
				}
				// initialvalues_v1.xml: one element per row, named by its table, a column per attribute.
				XmlResourceParser rows = xml("initialvalues_v1");
				for (int e = rows.getEventType(); e != XmlPullParser.END_DOCUMENT; e = rows.next()) {
					if (e == XmlPullParser.START_TAG && rows.getDepth() == 2) {
						ContentValues values = new ContentValues();
						for (int i = 0; i < rows.getAttributeCount(); i++) {
							values.put(rows.getAttributeName(i), rows.getAttributeValue(i));
						}
						db.insertOrThrow(rows.getName(), null, values);
					}
				}
			} catch (Exception ex) {
				throw new IllegalStateException("Can't make the database", ex);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
