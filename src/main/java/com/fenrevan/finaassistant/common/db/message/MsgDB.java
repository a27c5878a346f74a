/*
 * Opens one shared SQLite database for messages and users and hands it to the DAOs. getInstance
 * builds a single MsgDB under a class lock. The constructor opens a writable handle through the
 * nested helper, which creates the User, Message and MsgMetadata tables on first open. getDatabase
 * returns that handle, reopening it if it was closed or never opened.
 */
package com.fenrevan.finaassistant.common.db.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 消息列表数据库
 */
public class MsgDB {

	private static final String TAG = MsgDB.class.getSimpleName();

	private static final String DB_NAME = "msgCentre";

	private static final int DB_VERSION = 1;

	private DatabaseHelper helper;

	private static MsgDB instance;

	private SQLiteDatabase database;

	private static Context appContext;

	/**
	 * Stores the context in a static field. If opening fails with SQLiteException the error is
	 * logged and getDatabase() opens the database again when it is next called.
	 */
	private MsgDB(Context context) {
		MsgDB.appContext = context;
		try {
			if (helper == null) {
				helper = new DatabaseHelper(context);
			}
			if (database == null) {
				database = helper.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			Log.w(TAG, "GetWritableDatabase error.\n info=" + e.getMessage());
		}
	}

	/**
	 * Only the first call's context is used; contexts passed to later calls are ignored.
	 */
	public synchronized static MsgDB getInstance(Context context) {
		if (instance == null) {
			instance = new MsgDB(context);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		// Covers both a failed open in the constructor and a handle closed by close().
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}

		return database;
	}

	/**
	 * Closes the handle and the helper; a later getDatabase call opens them again through the
	 * helper.
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
		helper.close();
	}

	public void release() {
	}

	@Override
	protected void finalize() throws Throwable {
		Log.i(TAG, "---DB close!");
		close();
		super.finalize();
	}

	/**
	 * Runs the three CREATE TABLE statements in onCreate when the database file is new. onUpgrade
	 * returns without changing the schema for any version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("TAG", UserColumns.CREATE_TABLE_SQL.toLowerCase());
			Log.i("TAG", MessageColumns.CREATE_TABLE_SQL.toLowerCase());
			Log.i("TAG", MsgMetadataColumns.CREATE_TABLE_SQL.toLowerCase());
			db.execSQL(UserColumns.CREATE_TABLE_SQL);
			db.execSQL(MessageColumns.CREATE_TABLE_SQL);
			db.execSQL(MsgMetadataColumns.CREATE_TABLE_SQL);
		}

		@Override
		public synchronized SQLiteDatabase getWritableDatabase() {
			return super.getWritableDatabase();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			switch (newVersion) {

				default: {
					return;
				}
			}
		}

	}

}
