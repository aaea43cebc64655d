/*
 * Keeps the link table between song lists and songs in its own database file. Each row pairs a
 * list id with a song id, and nothing here stops the same pair from appearing twice.
 */
package com.obravia.randomringtones.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SongListDetailDBHelper extends SQLiteOpenHelper {
	private static final int startVersion = 1;
	private static final String name = "songlistdetail.db";
	public static final String DB_TABLE_NAME = "songlistdetail";
	public static final String DB_SONG_LIST_ID = "sl_id";  //song list id
	public static final String DB_SONG_ID = "s_id";  //song  id

	public SongListDetailDBHelper(Context context) {
		super(context, name, null, startVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order _id, sl_id, s_id is what SongListDetailDao relies on when it reads
		// cursor positions 0, 1 and 2.
		String sql = "create table "+DB_TABLE_NAME+" (" +
				  "_id integer primary key autoincrement," +
				  DB_SONG_LIST_ID+" integer,"+
				  DB_SONG_ID+" integer" +
				  ")";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
