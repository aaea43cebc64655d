/*
 * Defines the database file and single table holding collected songs, one row per stored song id,
 * and creates that table on first open. CollectedSongsDao builds its queries from these constants.
 */
package com.obravia.randomringtones.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectedSongsDBHelper extends SQLiteOpenHelper {
	private static final int startVersion = 1;
	public static final String name = "collectedsongs.db";
	public static final String DB_TABLE_NAME = "collectedsongs";
	public static final String DB_SONG_ID = "s_id";  //song id

	public CollectedSongsDBHelper(Context context) {
		super(context, name, null, startVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is _id then s_id. CollectedSongsDao reads rows by positions 0 and 1, so
		// reordering columns here breaks those reads.
		String sql = "create table "+DB_TABLE_NAME+" (" +
				  "_id integer primary key autoincrement," +
				  DB_SONG_ID+" integer" +
				  ")";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
