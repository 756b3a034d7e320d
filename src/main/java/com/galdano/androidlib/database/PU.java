package com.galdano.androidlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The controller (PU) that this device is bound to. At most one is stored. */
public class PU {
	private String puId;

	public String getPuId() {
		return puId;
	}

	public void setPuId(String puId) {
		this.puId = puId;
	}

	/** Returns the stored PU, or null when none is stored. */
	public PU queryPU(Context context) {
		// The first open creates the tables, so an empty database gives null rather than an error.
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		try (Cursor cursor = db.query("pu", new String[] { "puid" }, null, null, null, null, null)) {
			// Only the first row is read. addToDataBase keeps at most one.
			if (!cursor.moveToFirst())
				return null;
			PU pu = new PU();
			pu.setPuId(cursor.getString(0));
			return pu;
		} finally {
			db.close();
		}
	}

	/** Stores this PU in place of any stored before, and returns its row id. */
	public int addToDataBase(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			// If anything throws before setTransactionSuccessful, endTransaction rolls back the
			// delete too.
			db.beginTransaction();
			db.delete("pu", null, null);
			ContentValues values = new ContentValues();
			values.put("puid", puId);
			int id = (int) db.insert("pu", null, values);
			db.setTransactionSuccessful();
			return id;
		} finally {
			// The transaction must end before the connection is closed.
			db.endTransaction();
			db.close();
		}
	}
}
