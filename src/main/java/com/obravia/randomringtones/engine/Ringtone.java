/*
 * Makes an audio file the phone's default ringtone through MediaStore and RingtoneManager.
 * setMyRingtong looks the file up in MediaStore by path. If the file is absent,
 * insertIntoMediaStore adds it; if present, its flags are updated. Either way, the default
 * ringtone is then pointed at the row's content URI. setRandomRingtone picks a random song from
 * the list saved under the "selectedList" preference, finds its path in SongProvider.addedSongs
 * and hands it to setMyRingtong. SongProvider.checkAndSetSongs must therefore have filled
 * addedSongs first.
 */
package com.obravia.randomringtones.engine;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.obravia.randomringtones.ConstantValue;
import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDetailDao;

import java.io.File;
import java.util.List;
import java.util.Random;

public class Ringtone {
	
	private ContentResolver resolver;
	private Context context;
	
	public Ringtone(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}
	
	/**
	 * set ringtone from file
	 * @param path	the absolute path of file
	 * @return if succeeded
	 */
	public boolean setMyRingtong(String path) {
		// Picks the MediaStore audio table for this path; the lookup and the later update and URI
		// building all use this same URI.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		Cursor cur = resolver.query(uri, null, MediaStore.MediaColumns.DATA+"=?", new String[]{path}, null);
		
		if( !cur.moveToFirst() ){
			cur.close();
			// if not found, insert
			Uri newUri = insertIntoMediaStore(path);
			
			// set to default
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
			
			return true;
		} else {
		// if found, update to ringtone
			ContentValues values = new ContentValues();
			// get id
			String _id = cur.getString(0);
			// The first column's value is read before the cursor closes and is later appended as
			// the row id. For example, a value of 42 gives the table URI ending in /42.
			cur.close();
		    
			// make sure it's the only ringtone
		    switch( ConstantValue.RINGTONE ) {
		      // For RINGTONE values 0 and 3, the row is flagged as ringtone only. Values 1 and 2
		      // return false and change neither MediaStore nor the default ringtone. Any other
		      // value skips the flags but still rewrites path, title and type, and still sets the
		      // ringtone.
		      case 0:
		      case 3:
		        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		        values.put(MediaStore.Audio.Media.IS_ALARM, false);
		        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        break;
		      case 1:
		        return false;
		      case 2:
		        return false;
		      default:
		        break;
		    }

		    // update to database
		    File sdfile = new File(path);
		    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		    values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		    // Rows are matched by the same path used in the lookup. The title becomes the bare
		    // file name, for example song.mp3.
		    resolver.update(uri, values, MediaStore.MediaColumns.DATA+"=?", new String[]{path});

		    
		    // gen new uri to set default ringtone
		    Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
		    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
		    
		    return true;
		}
	}
	
	
	/**
	 * insert the file into MediaStore as ringtone
	 * @param path  the absolute path of file
	 * @return the created uri
	 */
	private Uri insertIntoMediaStore(String path) {
		// Builds a new row flagged as ringtone only and titled with the file name. Returns the URI
		// of the inserted row, which the caller sets as the default.
		File sdfile = new File(path);
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	    values.put(MediaStore.Audio.Media.IS_ALARM, false);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	    
	    // insert data
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
	    Uri newUri = resolver.insert(uri, values);
	    
	    return newUri;
	}
	
	
	public static void setRandomRingtone(Context context){
		Ringtone ringtone = new Ringtone(context);
		
		SongListDetailDao sld_dao = new SongListDetailDao(context);
		SharedPreferences sp = context.getSharedPreferences("config"
				, Context.MODE_PRIVATE);
		
		// The value is 0 when nothing is stored. Any id of 0 or less means no list has been
		// chosen, so the method returns without changing anything.
		int sl_id = sp.getInt("selectedList", 0);
		
		if(sl_id <= 0){
			return;
		}
		
		List<SongListDetail> list = sld_dao.query(sl_id);
		
		if(list == null || list.size() <= 0)
			return;
		
		Random r = new Random();
		// nextInt returns a value from 0 to size-1; with 5 links, for example, index is 0 to 4.
		int index = r.nextInt(list.size());
		
		int s_id = list.get(index).getS_id();
		
		// The chosen s_id is compared with the MediaStore ids of songs already known to be in
		// lists. If no song matches, the method ends without setting a ringtone.
		for(Song song : SongProvider.addedSongs){
			if(song.get_id() == s_id){
				
				File file = new File(song.getUrl());
				
				if(!file.exists()){
					// A missing file drops that song from every list in the database. The loop
					// then moves on to the next song in addedSongs and compares it against a newly
					// drawn s_id.
					sld_dao.deleteByS_id(s_id);
					
					index = r.nextInt(list.size());
					s_id = list.get(index).getS_id();
					continue;
				}
				
				ringtone.setMyRingtong(song.getUrl());
				return;
			}
		}
	}

}
