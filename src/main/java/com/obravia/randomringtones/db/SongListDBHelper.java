/*
 * Owns the song-list database: it names the file, table and title column. On first creation it
 * makes the table and seeds it with one default list row, which SongListDao later reads like any
 * other list.
 */
package com.obravia.randomringtones.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SongListDBHelper extends SQLiteOpenHelper {
	
	private static final int startVersion = 1;
	public static final String name = "songlist.db";
	public static final String DB_TABLE_NAME = "songlist";
	public static final String  DB_SONG_LIST_TITLE = "title";  //song list title

	public SongListDBHelper(Context context) {
		super(context, name, null, startVersion);
	}
	
	
	/**
	 * called when the db has been created for the first time
	 */
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows come back as _id then title, which matches the positional reads in SongListDao.
		String sql = "create table "+DB_TABLE_NAME+" (" +
				  "_id integer primary key autoincrement," +
				  DB_SONG_LIST_TITLE+" varchar(50)" +
				  ")";
		
		db.execSQL(sql);
		
		// insert default list
		ContentValues cv = new ContentValues();
		cv.put(DB_SONG_LIST_TITLE, "默认列表");
		// In the fresh table this seeded row is the first insert, so it gets _id 1.
		// Ringtone.setRandomRingtone treats a selected list id of 0 or less as no list.
		db.insert(DB_TABLE_NAME, null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
