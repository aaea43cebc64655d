/*
 * Gives create, read, update and delete access to the song-list table made by SongListDBHelper,
 * turning rows into SongList objects with an _id and a title. Each call opens the database, does
 * one operation and closes it again, so calls share no connection state. A list can be found
 * either by its title or by its row id.
 */
package com.obravia.randomringtones.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obravia.randomringtones.bean.SongList;
import com.obravia.randomringtones.db.SongListDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SongListDao {
	private Context context;
	private SongListDBHelper helper;

	public SongListDao(Context context) {
		super();
		this.context = context;
		this.helper = new SongListDBHelper(context);
	}

	/**
	 * add 
	 * @param title
	 */
	public long insert(String title) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(SongListDBHelper.DB_SONG_LIST_TITLE, title);
		
		// Returns the new list's _id, or -1 on failure. Titles are not unique, so a repeated title
		// adds another row.
		long result = db.insert(SongListDBHelper.DB_TABLE_NAME, null, cv);
		db.close();
		
		return result;
	}

	public int delete(int _id) {
		SQLiteDatabase db = helper.getWritableDatabase();
				
		// Only the list row is removed. Link rows in the separate song-list-detail database that
		// carry this id are not touched here.
		int result = db.delete(SongListDBHelper.DB_TABLE_NAME
				, "_id"+"=?", new String[]{""+_id});
		
		db.close();
		
		return result;
	}

	public int update(SongList sl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SongListDBHelper.DB_SONG_LIST_TITLE, sl.getTitle());
		// Only the title is written, keyed by the list's _id. Returns the number of rows changed.
		int result = db.update(SongListDBHelper.DB_TABLE_NAME
				, cv, "_id"+"=?"
				, new String[]{""+sl.get_id()});
		
		db.close();
		return result;
	}

	public SongList query(String title) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(SongListDBHelper.DB_TABLE_NAME, null
				, SongListDBHelper.DB_SONG_LIST_TITLE+"=?"
				, new String[]{title}, null, null, null);
		
		SongList result = null;
		
		// With duplicate titles, only the first row the cursor yields is returned; the result is
		// null when the title is absent.
		if(c.moveToNext()){
			result = new SongList();
			result.set_id(c.getInt(0));
			result.setTitle(c.getString(1));
		}
		
		c.close();
		db.close();
		return result;
	}
	
	public SongList query(int _id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(SongListDBHelper.DB_TABLE_NAME, null
				, "_id=?"
				, new String[]{""+_id}, null, null, null);
		
		SongList result = null;
		
		if(c.moveToNext()){
			result = new SongList();
			result.set_id(c.getInt(0));
			result.setTitle(c.getString(1));
		}
		
		c.close();
		db.close();
		return result;
	}
	
	public List<SongList> queryAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(SongListDBHelper.DB_TABLE_NAME, null, null, null, null, null, null);
		
		List<SongList> result = new ArrayList<SongList>();
		
		// Position 0 is _id and position 1 is title, following the helper's create statement. An
		// empty table gives an empty list.
		while(c.moveToNext()){
			SongList entity = new SongList();
			entity.set_id(c.getInt(0));
			entity.setTitle(c.getString(1));
			result.add(entity);
		}
		
		c.close();
		db.close();
		return result;
	}
}
