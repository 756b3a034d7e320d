/*
 * Opens galdano.db and, when it is first created, makes two tables: pu, which holds the bound
 * controller id, and msg, whose rows get autoincrementing ids.
 */
package com.galdano.androidlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: the bound PU, and the notifications stored under its id. */
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Version 1 with an empty onUpgrade, so onCreate runs only for a database file that does
		// not exist yet.
		super(context, "galdano.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE pu (puid TEXT)");
		db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, controllerid TEXT, nuid TEXT,"
				+ " reporttime TEXT, type TEXT, title TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
