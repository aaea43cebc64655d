/*
 * Shows every song from SongProvider.allSongs in a list, plays a tapped song through
 * HomeActivity.mi, and lets the user add the song to or remove it from saved song lists. Those
 * edits go through SongListDetailDao and are followed by refresh, which rescans songs on a
 * background thread and rebinds the adapter, and by choosing a new random ringtone. The player bar
 * views are static and are handed to HomeActivity.setUpSongMenu, so both screens drive the same
 * widgets. An interstitial ad is created in onCreate, and onResume relies on it, so it shows when
 * ready and is reloaded otherwise.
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
import com.obravia.randomringtones.bean.SongList;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.Ringtone;
import com.obravia.randomringtones.engine.SongProvider;
import com.obravia.randomringtones.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TotalSongListActivity extends Activity {

	protected static final String TAG = "TotalSongListActivity";
	private ListView lv_total_song;
	/**
	 * The same list object as SongProvider.allSongs, replaced by refresh's background thread; list
	 * positions index straight into it.
	 */
	private List<Song> allSongs;
	private MyBaseAdapter adapter;
	private SongListDao sl_dao;
	private SongListDetailDao sld_dao;
	/**
	 * Filled each time the add dialog opens, so index i of the dialog's checkedItems and items
	 * matches sl_list.get(i).
	 */
	private List<SongList> sl_list;
	/**
	 * Snapshot of all song-list detail rows, used to find which lists already hold a song; it is
	 * reloaded by refresh.
	 */
	private List<SongListDetail> sld_list;
	private ProgressBar pb_searching;

	// 播放控制相关
	private TextView tv_singer;
	/**
	 * Static so HomeActivity can update progress and play state; onDestroy clears these only if
	 * they still point at this screen's views.
	 */
	public static SeekBar sb_progress;
	public static ImageView iv_isplay;
	// 插屏广告相关
	Button mInterstitialBtn;
	InterstitialAd mInterstitialAd;

	/**
	 * 初始化歌曲列表
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_song);
		lv_total_song = (ListView) findViewById(R.id.lv_total_song);
		pb_searching = (ProgressBar) findViewById(R.id.pb_searching);
		lv_total_song.setDivider(new ColorDrawable(Color.parseColor("#55ffffff")));
		// The divider is 1 dp, converted to pixels for the device density.
		lv_total_song.setDividerHeight(DensityUtil.dip2px(TotalSongListActivity.this, 1));
		sl_dao = new SongListDao(getApplicationContext());
		sld_dao = new SongListDetailDao(getApplicationContext());

		View view = View.inflate(TotalSongListActivity.this, R.layout.load_all_list, null);
		// The footer is added before any adapter is set and is not selectable, so taps on it never
		// reach the item click listener.
		lv_total_song.addFooterView(view, null, false);
		// Reuses an earlier scan when one exists; otherwise the adapter stays null until refresh's
		// thread finishes and creates it.
		if (SongProvider.allSongs != null) {
			allSongs = SongProvider.allSongs;
			adapter = new MyBaseAdapter();
			lv_total_song.setAdapter(adapter);
		} else {
			refresh();
		}
		sld_list = sld_dao.queryAll();
		lv_total_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no header view, so the clicked position equals the index in allSongs.
				Song song = allSongs.get(position);
				HomeActivity.mi.play(song);
				// Shows the pause image because the song has just started.
				iv_isplay.setImageResource(R.drawable.btn_pause_song);
				tv_singer.setText(song.getTitle());
			}
		});
		// Found after the click listener is set; this works because the listener only runs on a
		// later tap, once this assignment is done.
		tv_singer = (TextView) findViewById(R.id.tv_singer);
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		iv_isplay = (ImageView) findViewById(R.id.iv_isplay);
		HomeActivity.setUpSongMenu(tv_singer, sb_progress, iv_isplay);
		// 配置插屏广告
		setupAdv();
	}

	private void setupAdv() {
		// 初始化插屏
		mInterstitialAd = new InterstitialAd(TotalSongListActivity.this, "YOUR_PUBLISHER_ID",
				"YOUR_PLACEMENT_ID");

		mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialAdReady() {
				Log.i("DomobSDKDemo", "onAdReady");
			}

			public void onLandingPageOpen() {
				Log.i("DomobSDKDemo", "onLandingPageOpen");
			}

			public void onLandingPageClose() {
				Log.i("DomobSDKDemo", "onLandingPageClose");
			}

			public void onInterstitialAdPresent() {
				Log.i("DomobSDKDemo", "onInterstitialAdPresent");
			}

			/**
			 * 插屏关闭后重新加载下一条广告
			 */
			public void onInterstitialAdDismiss() {
				// Loading again on dismiss means the next onResume can find an ad ready.
				mInterstitialAd.loadInterstitialAd();
				Log.i("DomobSDKDemo", "onInterstitialAdDismiss");
			}

			public void onInterstitialAdFailed(AdManager.ErrorCode arg0) {
				Log.i("DomobSDKDemo", "onInterstitialAdFailed");
			}

			public void onInterstitialAdLeaveApplication() {
				Log.i("DomobSDKDemo", "onInterstitialAdLeaveApplication");
			}

			public void onInterstitialAdClicked(InterstitialAd arg0) {
				Log.i("DomobSDKDemo", "onInterstitialAdClicked");
			}

		});
		mInterstitialAd.loadInterstitialAd();
	}

	/**
	 * 重新设置歌名显示，并展示插屏广告
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the title when returning, since another screen may have changed the current
		// song.
		Song song = HomeActivity.mi.getCurrentSong();
		if (song != null) {
			tv_singer.setText(song.getTitle());
		}
		if (mInterstitialAd.isInterstitialAdReady()) {
			mInterstitialAd.showInterstitialAd(TotalSongListActivity.this);
		} else {
			Log.i("DomobSDKDemo", "Interstitial Ad is not ready");
			// Starts a load so that a later resume can show the ad.
			mInterstitialAd.loadInterstitialAd();
		}
	}

	// 刷新总歌曲列表
	private void refresh() {
		// 显示正在查找提示
		pb_searching.setVisibility(View.VISIBLE);
		// The scan and database reads run off the UI thread; only the adapter and progress bar
		// work is posted back with runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				SongProvider.checkAndSetSongs(TotalSongListActivity.this, sld_dao);
				sld_list = sld_dao.queryAll();
				allSongs = SongProvider.allSongs;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The first completed scan creates and attaches the adapter; later ones
						// only notify it, which works because allSongs was already reassigned.
						if (adapter == null) {
							adapter = new MyBaseAdapter();
							lv_total_song.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// 隐藏正在查找提示
						pb_searching.setVisibility(View.INVISIBLE);
					}
				});
			}
		}.start();
	}

	class MyBaseAdapter extends BaseAdapter {

		/**
		 * Shared across all getView calls and overwritten on each one, so the click handlers
		 * re-read the song by position instead of relying on this field.
		 */
		private Song song;
		private ViewHolder holder;

		@Override
		public int getCount() {
			return allSongs.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is given; the holder in the view's tag
			// saves repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_list_total_song, null);
				holder = new ViewHolder();
				holder.song_title = (TextView) convertView.findViewById(R.id.tv_song_title);
				holder.song_artist = (TextView) convertView.findViewById(R.id.tv_song_artist);
				holder.song_is_added = (ImageView) convertView.findViewById(R.id.iv_is_added);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			song = allSongs.get(position);
			holder.song_title.setText(song.getTitle());
			// Songs whose artist is the literal "<unknown>" show a localized unknown-singer label.
			if (song.getArtist().equals("<unknown>")) {
				holder.song_artist.setText("未知歌手");
			} else {
				holder.song_artist.setText(song.getArtist());
			}
			// The icon reflects the song's added flag, which SongProvider sets during a scan.
			if (song.isAdded()) {
				holder.song_is_added.setBackgroundResource(R.drawable.tool_favorite_n);
			} else {
				holder.song_is_added.setBackgroundResource(R.drawable.tool_unfavorite_p);
			}
			// A new listener is bound on every getView so that a recycled row acts on the song at
			// its current position.
			holder.song_is_added.setOnClickListener(new View.OnClickListener() {
				String[] items;
				boolean[] checkedItems;
				List<Integer> sld_ids;

				@Override
				public void onClick(View v) {
					song = allSongs.get(position);
					Log.i(TAG, song.get_id() + "" + song.isAdded());
					// Songs already added get a removal dialog limited to the lists holding them;
					// other songs get an add dialog listing every list.
					if (song.isAdded()) {
						List<Integer> sl_ids = new ArrayList<Integer>();
						sld_ids = new ArrayList<Integer>();
						// Collects distinct list ids and detail row ids for this song, for example
						// rows (id 5, list 2, song 7) and (id 9, list 3, song 7) give list ids [2,
						// 3] and row ids [5, 9].
						for (SongListDetail item : sld_list) {
							if (item.getS_id() == song.get_id()) {
								if (!sl_ids.contains(item.getSl_id())) {
									sl_ids.add(item.getSl_id());
								}
								if (!sld_ids.contains(item.get_id())) {
									sld_ids.add(item.get_id());
								}
							}
						}
						items = new String[sl_ids.size()];
						for (int i = 0; i < items.length; i++) {
							// Each title is looked up by id, so items[i] and sl_ids.get(i) name
							// the same list.
							items[i] = sl_dao.query(sl_ids.get(i)).getTitle();
						}
						// No list starts ticked; the dialog writes ticks back into this array.
						checkedItems = new boolean[sl_ids.size()];
						for (int i = 0; i < checkedItems.length; i++) {
							checkedItems[i] = false;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(TotalSongListActivity.this);
						builder.setTitle("删除选项");
						builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								checkedItems[which] = isChecked;
							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								song = allSongs.get(position);
								// Each ticked list is handled on its own, so refresh and the
								// ringtone choice run once per list the song was removed from.
								for (int i = 0; i < checkedItems.length; i++) {
									if (checkedItems[i]) {
										int sl_id = sl_dao.query(sl_ids.get(i)).get_id();
										List<SongListDetail> sld_list = sld_dao.query(sl_id);
										// Stays -1 when the list has no row for this song, so no
										// toast or refresh follows.
										int num = -1;
										for (SongListDetail item : sld_list) {
											if (item.getS_id() == song.get_id()) {
												// 从歌曲列表里删除了
												num = sld_dao.delete(item.get_id());
												// Only the first matching row in a list is deleted.
												break;
											}
										}
										if (num > 0) {
											Toast.makeText(getApplicationContext(), "已从" + items[i] + "列表中删除", Toast.LENGTH_SHORT).show();
											refresh();
											Ringtone.setRandomRingtone(TotalSongListActivity.this);
										}
									}
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(TotalSongListActivity.this);
						builder.setTitle("添加至");
						// 准备好选项
						sl_list = sl_dao.queryAll();
						items = new String[sl_list.size()];
						for (int i = 0; i < items.length; i++) {
							items[i] = sl_list.get(i).getTitle();
						}
						checkedItems = new boolean[sl_list.size()];
						for (int i = 0; i < checkedItems.length; i++) {
							checkedItems[i] = false;
						}
						builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								checkedItems[which] = isChecked;
							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								song = allSongs.get(position);
								for (int i = 0; i < checkedItems.length; i++) {
									if (checkedItems[i]) {
										int sl_id = sl_list.get(i).get_id();
										Log.i(TAG, sl_id + "" + song.get_id() + "添加之前");
										long num = sld_dao.insert(sl_id, song.get_id());
										// A positive insert result is taken as success; the toast
										// names the list by the same index.
										if (num > 0) {
											Toast.makeText(getApplicationContext(), "已添加至" + items[i] + "列表", Toast.LENGTH_SHORT).show();
										}
									}
								}
								// This runs even if nothing was ticked or every insert failed, so
								// the added flags and ringtone are always recomputed. The ringtone
								// reads addedSongs, so they are filled here, not only on refresh's thread.
								refresh();
								// Here null is passed for the detail DAO, whereas refresh's thread
								// passes sld_dao.
								SongProvider.checkAndSetSongs(TotalSongListActivity.this, null);
								Ringtone.setRandomRingtone(TotalSongListActivity.this);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's title, artist and added-icon views so that rebinding a recycled row avoids
	 * lookups.
	 */
	class ViewHolder {
		private TextView song_title;
		private TextView song_artist;
		private ImageView song_is_added;
	}

	@Override
	protected void onPause() {
		super.onPause();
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
