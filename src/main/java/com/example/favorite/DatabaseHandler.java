/*
 * Keeps favourite tracks in SQLite through SQLiteOpenHelper, which creates the table on first open
 * and caches its connection. Rows go in and out as Pojo, with COLUMNS fixing the order shared by
 * addFavorite's values, the Pojo constructor and getAllData's cursor indexes. DatabaseManager
 * holds a separate shared helper that can be opened and closed on demand.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite tracks, one row each in the table "favorite", keyed by the track's id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "favorite.db";
	private static final String TABLE_FAVORITE = "favorite";
	/**
	 * The order matters: index i here is values[i] in addFavorite and cursor.getString(i) in
	 * getAllData.
	 */
	private static final String[] COLUMNS = { "mp3_id", "mp3_name", "image", "category_name",
			"mp3_url", "duration", "description" };

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (mp3_id TEXT PRIMARY KEY, mp3_name TEXT, "
				+ "image TEXT, category_name TEXT, mp3_url TEXT, duration TEXT, description TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every favourite is discarded whenever the version passed to super rises.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
		onCreate(db);
	}

	public void addFavorite(Pojo pojo) {
		String[] values = { pojo.getMp3Id(), pojo.getMp3Name(), pojo.getImage(),
				pojo.getCategoryName(), pojo.getMp3Url(), pojo.getDuration(), pojo.getDescription() };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		// CONFLICT_REPLACE makes a second add of the same mp3_id overwrite the row instead of
		// failing on the primary key.
		getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, row,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeFavorite(String mp3Id) {
		// Deleting an id that isn't stored removes nothing and raises no error.
		getWritableDatabase().delete(TABLE_FAVORITE, "mp3_id = ?", new String[] { mp3Id });
	}

	public boolean isFavorite(String mp3Id) {
		Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, COLUMNS, "mp3_id = ?",
				new String[] { mp3Id }, null, null, null);
		try {
			// moveToFirst is false on an empty cursor, which means the track is not a favourite.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public List<Pojo> getAllData() {
		List<Pojo> dataList = new ArrayList<Pojo>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns.
		Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, COLUMNS, null, null, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				dataList.add(new Pojo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5),
						cursor.getString(6)));
			}
		} finally {
			cursor.close();
		}
		return dataList;
	}

	/**
	 * One shared connection to the favourites, opened by init and closed by closeDatabase.
	 */
	public enum DatabaseManager {
		INSTANCE;

		private DatabaseHandler dbHelper;
		private SQLiteDatabase database;

		public void init(Context context) {
			dbHelper = new DatabaseHandler(context);
			// Each init builds a new helper and opens its connection.
			database = dbHelper.getWritableDatabase();
		}

		public boolean isDatabaseClosed() {
			return database == null || !database.isOpen();
		}

		public void closeDatabase() {
			// Requires init first, since dbHelper is null until then. Closing the helper closes
			// its connection, which isDatabaseClosed then reports.
			dbHelper.close();
		}
	}
}
