/*
 * Builds the app's view of audio on external storage and keeps it in two static lists that other
 * classes read. checkAndSetSongs reads every MediaStore song and marks those whose id appears in
 * any song-list link, collecting them into addedSongs. It also deletes links whose song id matches
 * no MediaStore song. allSongs and addedSongs stay null until that method has run once.
 */
package com.obravia.randomringtones.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.bean.SongList;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongProvider {
	/**
	 * Both lists are replaced as a whole on each checkAndSetSongs call; nothing in this class
	 * edits them in place.
	 */
	public static List<Song> allSongs;
	public static List<Song> addedSongs;
	
	/**
	 * 读取SD卡中的歌曲，标记已加入歌单的歌曲，并删除数据库中找不到文件的歌曲记录
	 */
	public static void checkAndSetSongs(Context context, SongListDetailDao sld_dao) {
    	List<Song> result = new ArrayList<Song>();   //已加入歌单的歌曲
		List<Song> allSongs = getSongListInSD(context);    //获取SD卡中的全部歌曲
		
		if(sld_dao == null){
			sld_dao = new SongListDetailDao(context);
		}
		 //获取数据库中所有的歌曲列表
		List<SongListDetail> addedSongList = sld_dao.queryAll();
		
		// The inner break means a song is added only once, even when it sits in several lists. A
		// song in no list keeps its default added flag and is not collected.
		for(Song song:allSongs){
			for(SongListDetail songListDetail : addedSongList){ 
				 //检查数据库中的歌曲ID和SD卡中的歌曲ID是否相同
				if(song.get_id() == songListDetail.getS_id()){
					song.setAdded(true);
					result.add(song);
					break;
				}
			}
		}
		
		//检查数据库中所有的结果是否符合要求
		checkExists(addedSongList,result,context);
		
		// These are assigned only after pruning, so readers see the previous lists until this
		// point.
		SongProvider.addedSongs = result;			
		SongProvider.allSongs = allSongs;
		

	}
	
	//检查数据库中的表是否符合要求
	private static void checkExists(List<SongListDetail> addedSongList,
			List<Song> addedSongsList,Context context) {
		
		SongListDetailDao sld_dao = new SongListDetailDao(context);
		// Maps each link's index to 1 if its s_id matches an added song and to 0 otherwise. For
		// example, links with s_id 7 and 9, where only song 7 is on storage, give {0:1, 1:0}, so
		// the links for song 9 are deleted.
		Map<Integer,Integer> map=new HashMap<Integer,Integer>();
		
		//根据map中是否存在来判断数据库中的表是否符合条件
		for (int i = 0; i < addedSongList.size(); i++) {
			map.put(i, 0);
			for (int j = 0; j < addedSongsList.size(); j++) {
				if(addedSongList.get(i).getS_id() == addedSongsList.get(j).get_id())
					map.put(i, 1);
			}
		}
		
		//确定要删除的元素的下标，然后到数据库中进行删除
		for(Map.Entry<Integer, Integer> entry : map.entrySet()){
			if(entry.getValue().compareTo(new Integer(0))==0){
				// Deletion is by song id, so every link to that song is removed. A song linked
				// twice is deleted twice, and the second call removes nothing.
				sld_dao.deleteByS_id(addedSongList.get(entry.getKey()).getS_id());
			}
		}
	}

	//获取SD卡中的全部歌曲
	public static List<Song> getSongListInSD(Context context){
	    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = context.getContentResolver();
		// Results follow MediaStore's default sort order. Only the id, title, artist and file path
		// are kept for each song.
		Cursor cursor =  contentResolver.query(uri, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
				
        List<Song> list_result = new ArrayList<Song>();
		
		while(cursor.moveToNext()){
			Song song = new Song();
			
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
			String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));			
			
			song.set_id(id);
			song.setArtist(artist);
			song.setTitle(title);	
			song.setUrl(url);
			
			list_result.add(song);
		}
		cursor.close();
		
		return list_result;
	}
	
	/**
	 * 收集所有歌单的ID，始终返回false
	 * 
	 * @param songListDao
	 * @param songListDetailDao
	 * @return
	 */
	public static boolean isAdded(SongListDao songListDao,
			SongListDetailDao songListDetailDao) {

		boolean result = false;
		List<SongList> songListList = songListDao.queryAll(); // 获取到所有的表
		List<Integer> songListIDList = new ArrayList<Integer>();
	
		for (int i = 0; i < songListList.size(); i++) { // 令List<SongList>的列表ID加到List<Integer>中
			SongList songList = songListList.get(i);
			int _id = songList.get_id();
			songListIDList.add(_id);
		}

		return result;// 返回一个布尔值
	}

}
