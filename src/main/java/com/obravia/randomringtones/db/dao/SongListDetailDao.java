/*
 * Manages the rows that place songs into song lists, each row holding a list id and a song id.
 * Callers add and remove links, fetch the songs of one list, or load every link. SongProvider uses
 * the full load to mark songs as added and to prune links. Each method opens and closes its own
 * database connection.
 */
package com.obravia.randomringtones.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.SongListDetailDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SongListDetailDao {
	private Context context;
	private SongListDetailDBHelper helper;

	public SongListDetailDao(Context context) {
		super();
		this.context = context;
		this.helper = new SongListDetailDBHelper(context);
	}

	/**
	 * add 
	 * @param sl_id
	 * @param s_id
	 */
	public long insert(int sl_id, int s_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		// The order of puts does not matter, because ContentValues maps each value to its column
		// by name.
		cv.put(SongListDetailDBHelper.DB_SONG_ID, s_id);
		cv.put(SongListDetailDBHelper.DB_SONG_LIST_ID, sl_id);
		
		long result = db.insert(SongListDetailDBHelper.DB_TABLE_NAME
				, null, cv);
		
		db.close();
		return result;
	}

	/**
	 * delete by id of table
	 * @param _id
	 * @return
	 */
	public int delete(int _id) {
		SQLiteDatabase db = helper.getWritableDatabase();
				
		// Deletes a single link by its own row id and leaves any other links to the same song.
		int result = db.delete(SongListDetailDBHelper.DB_TABLE_NAME
				, "_id"+"=?", new String[]{""+_id});
		
		db.close();
		return result;
	}
	
	/**
	 * delete by id of a song;
	 * @param s_id
	 * @return
	 */
	public int deleteByS_id(int s_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// The filter is only on s_id, so the song is removed from every list at once. Returns the
		// count removed, for example 3 when the song sat in three lists.
		int result = db.delete(SongListDetailDBHelper.DB_TABLE_NAME
				, "s_id"+"=?", new String[]{""+s_id});
		
		db.close();
		return result;
	}

	public int update(SongListDetail entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SongListDetailDBHelper.DB_SONG_ID, entity.getS_id());
		cv.put(SongListDetailDBHelper.DB_SONG_LIST_ID, entity.getSl_id());
		// Rewrites both the song id and the list id of the row keyed by the entity's _id.
		int result = db.update(SongListDetailDBHelper.DB_TABLE_NAME
				, cv, "_id"+"=?"
				, new String[]{""+entity.get_id()});
		
		db.close();
		return result;
	}
	
	public List<SongListDetail> query(int sl_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(SongListDetailDBHelper.DB_TABLE_NAME, null
				, SongListDetailDBHelper.DB_SONG_LIST_ID+"=?"
				, new String[]{""+sl_id}, null, null, null);
		
		List<SongListDetail> result = new ArrayList<SongListDetail>();
		
		// Each link row becomes one SongListDetail, read by position as _id, sl_id and s_id. A
		// list with no songs gives an empty list.
		while(c.moveToNext()){
			SongListDetail sld = new SongListDetail();
			sld.set_id(c.getInt(0));
			sld.setSl_id(c.getInt(1));
			sld.setS_id(c.getInt(2));
			result.add(sld);
		}
		
		c.close();
		db.close();
		return result;
	}
	
	public List<SongListDetail> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(SongListDetailDBHelper.DB_TABLE_NAME,null,null,null,null,null,null);
		List<SongListDetail> result = new ArrayList<SongListDetail>();
	
		// Loads the links of all lists, so a song placed in two lists appears twice in the result.
		while(c!=null&&c.moveToNext()){
			SongListDetail sld = new SongListDetail();
			sld.set_id(c.getInt(0));
			sld.setSl_id(c.getInt(1));
			sld.setS_id(c.getInt(2));
			result.add(sld);
		}
		
		c.close();
		db.close();
		return result;
	}
}
