/*
 * Reads and writes the collected-songs table through CollectedSongsDBHelper, mapping each row to a
 * CollectedSongs object. Every method opens a writable database, runs one statement, closes any
 * cursor and the database, then returns, so no connection is held between calls. Rows are read by
 * position, which depends on the helper's column order.
 */
package com.obravia.randomringtones.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obravia.randomringtones.bean.CollectedSongs;
import com.obravia.randomringtones.db.CollectedSongsDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectedSongsDao {
	private Context context;
	private CollectedSongsDBHelper helper;

	public CollectedSongsDao(Context context) {
		super();
		this.context = context;
		this.helper = new CollectedSongsDBHelper(context);
	}

	/**
	 * add 
	 * @param s_id
	 */
	public long insert(int s_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(CollectedSongsDBHelper.DB_SONG_ID, s_id);
		
		// Yields the new row's _id, or -1 when the insert fails. There is no uniqueness check, so
		// the same s_id can be stored twice.
		long result = db.insert(CollectedSongsDBHelper.DB_TABLE_NAME
				, null, cv);
		
		db.close();
		return result;
	}

	public int delete(int _id) {
		SQLiteDatabase db = helper.getWritableDatabase();
				
		// Removes by table row id, not by song id. Returns the number of rows deleted, or 0 when
		// the id is absent.
		int result = db.delete(CollectedSongsDBHelper.DB_TABLE_NAME
				, "_id"+"=?", new String[]{""+_id});
		
		db.close();
		return result;
	}

	public int update(CollectedSongs entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(CollectedSongsDBHelper.DB_SONG_ID, entity.getS_id());
		// Matches on the entity's _id and rewrites only s_id. Returns the number of rows changed,
		// or 0 if there is no such row.
		int result = db.update(CollectedSongsDBHelper.DB_TABLE_NAME
				, cv, "_id"+"=?"
				, new String[]{""+entity.get_id()});
		
		db.close();
		return result;
	}

	public CollectedSongs queryBySongId(int s_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(CollectedSongsDBHelper.DB_TABLE_NAME, null
				, CollectedSongsDBHelper.DB_SONG_ID+"=?"
				, new String[]{""+s_id}, null, null, null);
		
		CollectedSongs result = null;
		
		// Only the first matching row is mapped. If the song was stored more than once, later rows
		// are ignored; null means no match.
		if(c.moveToNext()){
			result = new CollectedSongs();
			result.set_id(c.getInt(0));
			result.setS_id(c.getInt(1));
		}
		
		c.close();
		db.close();
		return result;
	}
	
	public CollectedSongs query(int _id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(CollectedSongsDBHelper.DB_TABLE_NAME, null, "_id=?"
				, new String[]{""+_id}, null, null, null);
		
		CollectedSongs result = null;
		
		if(c.moveToNext()){
			result = new CollectedSongs();
			result.set_id(c.getInt(0));
			result.setS_id(c.getInt(1));
		}
		
		c.close();
		db.close();
		return result;
	}
	
	public List<CollectedSongs> queryAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(CollectedSongsDBHelper.DB_TABLE_NAME, null, null, null, null, null, null);
		
		List<CollectedSongs> result = new ArrayList<CollectedSongs>();
		
		// Returns an empty list, not null, when the table has no rows.
		while(c.moveToNext()){
			CollectedSongs entity = new CollectedSongs();
			entity.set_id(c.getInt(0));
			entity.setS_id(c.getInt(1));
			result.add(entity);
		}
		
		c.close();
		db.close();
		return result;
	}
}
