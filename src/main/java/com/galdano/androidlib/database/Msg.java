package com.galdano.androidlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** A pushed notification, stored under the id of the PU it came for. */
public class Msg {
	private String controllerId;
	private String nuid;
	private String reporttime;
	private String type;
	private String title;
	private String content;

	public void setControllerId(String controllerId) {
		this.controllerId = controllerId;
	}

	public void setNuid(String nuid) {
		this.nuid = nuid;
	}

	public void setReporttime(String reporttime) {
		this.reporttime = reporttime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** Inserts this message and returns the id that the database gives it. */
	public int addToDataBase(Context context) {
		ContentValues values = new ContentValues();
		// Fields that were never set are stored as SQL NULL.
		values.put("controllerid", controllerId);
		values.put("nuid", nuid);
		values.put("reporttime", reporttime);
		values.put("type", type);
		values.put("title", title);
		values.put("content", content);
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			// insert returns -1 when the row is not written. The long row id is cut to int, which
			// holds while ids stay below 2^31.
			return (int) db.insert("msg", null, values);
		} finally {
			db.close();
		}
	}
}
