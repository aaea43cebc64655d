/*
 * Lists the songs in SongProvider.addedSongs. It reuses that shared list when it is already
 * loaded; otherwise refresh loads it on a worker thread and then fills the list. Tapping a row
 * plays the song through HomeActivity.mi and updates the player bar. The icon on each row opens a
 * dialog of the song lists that hold the song; confirming deletes the chosen links through
 * SongListDetailDao, reloads the list and picks a new random ringtone. sld_list, a snapshot of all
 * list-detail rows, is shared by onCreate, refresh and that dialog, and an interstitial ad is
 * loaded on creation and shown on resume once ready.
 */
package com.obravia.randomringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.Ringtone;
import com.obravia.randomringtones.engine.SongProvider;
import com.obravia.randomringtones.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AddedSongListActivity extends Activity {
	protected static final String TAG = "AddedSongListActivity";
	private ProgressBar pb_searching;
	private ListView lv_total_song;
	private List<Song> allSongs;
	private List<Song> addedSongs;
	private MyBaseAdapter adapter;
	private SongListDao sl_dao;
	private SongListDetailDao sld_dao;
	private List<SongListDetail> sld_list;
	private TextView tv_singer;
	/**
	 * Static so code outside this activity can reach the player bar; both fields are assigned in
	 * onCreate and released in onDestroy.
	 */
	public static SeekBar sb_progress;
	public static ImageView iv_isplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_added_song);
		lv_total_song = (ListView) findViewById(R.id.lv_total_song);
		pb_searching = (ProgressBar) findViewById(R.id.pb_searching);
		lv_total_song.setDivider(new ColorDrawable(Color.parseColor("#55ffffff")));
		lv_total_song.setDividerHeight(DensityUtil.dip2px(this, 1));
		sl_dao = new SongListDao(getApplicationContext());
		sld_dao = new SongListDetailDao(getApplicationContext());
		// The footer is added before setAdapter and marked not selectable, so clicks on it never
		// reach onItemClick and row positions always index addedSongs.
		lv_total_song.addFooterView(View.inflate(this, R.layout.load_all_list,
				null), null, false);
		// An earlier screen may already have filled the shared list, so no reload is needed;
		// otherwise refresh builds the adapter once loading ends.
		if (SongProvider.addedSongs != null) {
			addedSongs = SongProvider.addedSongs;
			adapter = new MyBaseAdapter();
			lv_total_song.setAdapter(adapter);
		} else {
			refresh();
		}

		// This first snapshot can be replaced later by refresh, which reads the table again on its
		// worker thread after each reload.
		sld_list = sld_dao.queryAll();
		lv_total_song
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Song song = addedSongs.get(position);
						
						HomeActivity.mi.play(song);
						iv_isplay.setImageResource(R.drawable.btn_pause_song);
						// tv_singer is only looked up below, but that runs before onCreate
						// returns, so it is set before any click can arrive.
						tv_singer.setText(song.getTitle());
					}
				});

		tv_singer = (TextView) findViewById(R.id.tv_singer);
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		iv_isplay = (ImageView) findViewById(R.id.iv_isplay);
		// Hands the three player views to HomeActivity so the shared player can drive the title,
		// progress and play/pause icon.
		HomeActivity.setUpSongMenu(tv_singer, sb_progress, iv_isplay);
		setupAdv();
	}

	
	Button mInterstitialBtn;
	InterstitialAd mInterstitialAd;

	/**
	 * Builds the interstitial, logs each callback and starts the first load; a dismissed ad starts
	 * loading the next one so a later onResume has one ready.
	 */
	private void setupAdv() {
		mInterstitialAd = new InterstitialAd(this, "YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID");
		mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {  
	          
    		  @Override  
    		  public void onInterstitialAdReady() {  
    		    Log.i("DomobSDKDemo", "onAdReady");  
    		  }  
   		  
    		  @Override  
    		  public void onLandingPageOpen() {  
    		    Log.i("DomobSDKDemo", "onLandingPageOpen");  
    		  }  
    		  
    		  @Override  
    		  public void onLandingPageClose() {  
    		    Log.i("DomobSDKDemo", "onLandingPageClose");  
    		  }  
    		  
    		  @Override  
    		  public void onInterstitialAdPresent() {  
    		    Log.i("DomobSDKDemo", "onInterstitialAdPresent");  
    		  }  
    		  
    		  @Override  
    		  public void onInterstitialAdDismiss() {  
    		  	// Loading again right after dismissal keeps an ad ready for the next time the
    		  	// screen resumes.
    		  	mInterstitialAd.loadInterstitialAd();
    		    Log.i("DomobSDKDemo", "onInterstitialAdDismiss");  
    		  }  
    		  
    		  @Override  
    		  public void onInterstitialAdFailed(AdManager.ErrorCode errorCode) {  
    		    Log.i("DomobSDKDemo", "onInterstitialAdFailed");  
    		  }  
    		  
    		  @Override  
    		  public void onInterstitialAdLeaveApplication() {  
    		    Log.i("DomobSDKDemo", "onInterstitialAdLeaveApplication");  
    		  }
    		  
    		  @Override
    		  public void onInterstitialAdClicked(InterstitialAd arg0) {
    			  Log.i("DomobSDKDemo", "onInterstitialAdClicked");  	
    		  }  

  });

  
		mInterstitialAd.loadInterstitialAd();  

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Playback may have moved on while another screen was in front, so the title is synced
		// with the player's current song.
		Song song = HomeActivity.mi.getCurrentSong();
		if(song != null)
		tv_singer.setText(song.getTitle());
		
		// Shows the ad only when loaded; otherwise it asks for a load so a later resume can show
		// it.
		if(mInterstitialAd.isInterstitialAdReady())
		     mInterstitialAd.showInterstitialAd(this);  
		else{ 
		     Log.i("DomobSDKDemo", "Interstitial Ad is not ready");  
		      mInterstitialAd.loadInterstitialAd();  
		} 

	}

	/**
	 * Shows the spinner and reloads songs and list-detail rows on a new thread; UI changes are
	 * posted back with runOnUiThread, creating the adapter on first load or notifying it
	 * afterwards.
	 */
	private void refresh() {
		pb_searching.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				SongProvider.checkAndSetSongs(AddedSongListActivity.this,
						sld_dao);
				sld_list = sld_dao.queryAll();
				addedSongs = SongProvider.addedSongs;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (adapter == null) {
							adapter = new MyBaseAdapter();
							lv_total_song.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						pb_searching.setVisibility(View.INVISIBLE);
					}
				});

			}
		}.start();
	}

	/**
	 * Adapter backed by addedSongs; getItem and getItemId return fixed values because rows are
	 * looked up by position against addedSongs instead.
	 */
	class MyBaseAdapter extends BaseAdapter {
		/**
		 * One field shared by every row and click handler; each handler reloads it from addedSongs
		 * by position before using it.
		 */
		private Song song;

		@Override
		public int getCount() {
			return addedSongs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(
						getApplicationContext(),
						R.layout.item_list_total_song, null);
				holder = new ViewHolder();
				holder.song_title = (TextView) convertView
						.findViewById(R.id.tv_song_title);
				holder.song_artist = (TextView) convertView
						.findViewById(R.id.tv_song_artist);
				holder.song_is_added = (ImageView) convertView
						.findViewById(R.id.iv_is_added);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			song = addedSongs.get(position);
			holder.song_title.setText(song.getTitle());
			// An artist of "<unknown>" is shown as a fixed label; getArtist must not return null
			// or equals throws.
			if (song.getArtist().equals("<unknown>")) {
				holder.song_artist.setText("未知歌手");
			} else {
				holder.song_artist.setText(song.getArtist());
			}

			holder.song_is_added
					.setBackgroundResource(R.drawable.tool_favorite_n);
			// A new listener is attached on every bind so it captures this row's position, not one
			// from an earlier use of the recycled view.
			holder.song_is_added.setOnClickListener(new View.OnClickListener() {
				List<Integer> sld_ids;
				String[] items;
				boolean[] checkedItems;

				@Override
				public void onClick(View v) {
					final List<Integer> sl_ids = new ArrayList<Integer>();
					sld_ids = new ArrayList<Integer>();
					song = addedSongs.get(position);
					// Collects distinct list ids that hold this song; for rows (sl 1, s 5), (sl 2,
					// s 5), (sl 1, s 7) and song 5, sl_ids becomes [1, 2].
					for (SongListDetail item : sld_list) {
						if (item.getS_id() == song.get_id()) {
							if(!sl_ids.contains(item.getSl_id()))
							sl_ids.add(item.getSl_id());
							if(!sld_ids.contains(item.get_id()))
							sld_ids.add(item.get_id());
						}
					}


					// items[i] is the title of list sl_ids.get(i), so a dialog index maps straight
					// back to its list id.
					items = new String[sl_ids.size()];
					for (int i = 0; i < items.length; i++) {
						items[i] = sl_dao.query(sl_ids.get(i)).getTitle();
					}
					// Every entry starts unchecked; the dialog's listener writes each toggle into
					// this array by index.
					checkedItems = new boolean[sl_ids.size()];
					for (int i = 0; i < checkedItems.length; i++) {
						checkedItems[i] = false;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddedSongListActivity.this);
					builder.setTitle("删除选项");
					builder.setMultiChoiceItems(items, checkedItems,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									checkedItems[which] = isChecked;

								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									int num;
									song = addedSongs.get(position);
									// For each checked list, deletes the first detail row linking
									// it to this song; num stays -1 when nothing matched, so a
									// toast appears only when delete reports rows removed.
									for (int i = 0; i < checkedItems.length; i++) {
										if (checkedItems[i]) {
											num = -1;
											int sl_id = sl_dao.query(
													sl_ids.get(i)).get_id();
											List<SongListDetail> list = sld_dao
													.query(sl_id);
											for (SongListDetail item : list) {
												if (item.getS_id() == song
														.get_id()) {
													num = sld_dao.delete(item
															.get_id());
													break;
												}
											}
											if (num > 0) {
												Toast.makeText(
														getApplicationContext(),
														"已从"
																+ items[i]
																+ "列表中删除", Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
									// The song pool has changed, so the list is reloaded and a
									// random ringtone is picked again.
									refresh();
									Ringtone.setRandomRingtone(AddedSongListActivity.this);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();

				}
			});

			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		private TextView song_title;
		private TextView song_artist;
		private ImageView song_is_added;
	}

	@Override
	protected void onDestroy() {
		// The static player bar lets go of this screen's views, unless a newer screen holds it.
		if (sb_progress == findViewById(R.id.sb_progress)) {
			sb_progress = null;
			iv_isplay = null;
		}
		super.onDestroy();
	}

}
