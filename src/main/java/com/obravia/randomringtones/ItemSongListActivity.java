/*
 * Shows the songs of one user-made song list and lets the user play, add, remove, or mark it as
 * the list that ringtones are picked from. The list's detail rows arrive as intent extras.
 * getItemSongs maps each row's song id to a Song in SongProvider.allSongs, and the adapter draws
 * the resulting itemSongs. Each edit writes through SongListDetailDao, then reloads list, rebuilds
 * itemSongs and notifies the adapter, in that order. The "selectedList" preference holds the
 * current list's id, and Ringtone.setRandomRingtone runs when this list is selected, when a row is
 * removed and on every pause.
 */
package com.obravia.randomringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.Ringtone;
import com.obravia.randomringtones.engine.SongProvider;
import com.obravia.randomringtones.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single song list; the player bar views it creates are shared through static fields.
 */
public class ItemSongListActivity extends Activity {



	private TextView tv_title;
	private ListView lv_total_song;
	private ProgressBar pb_searching;
	/**
	 * Detail rows of this list, each linking the list to one song id; starts from the intent and
	 * is later replaced by database queries.
	 */
	private List<SongListDetail> list;
	/**
	 * Songs found for list's rows, in row order; rows whose song id is not in
	 * SongProvider.allSongs are skipped, so an index here need not match an index in list.
	 */
	private List<Song> itemSongs;
	private SharedPreferences sp;
	private SongListDetailDao sld_dao;
	private ImageView iv_set_cur;
	/**
	 * Result codes the chooser screen returns; onActivityResult switches on these, not on the
	 * request code.
	 */
	protected static final int RESULT_ADD = 10;
	protected static final int RESULT_DELETE = 11;
	private String title;
	/**
	 * Id of this list, 0 if the extra is absent; 0 is also the "no list selected" value in
	 * preferences.
	 */
	private int _id;
	private MyBaseAdapter adapter;
	private RelativeLayout rl_add;
	private RelativeLayout rl_delete;
	private boolean isSelected = false;
	private TextView tv_singer;
	/**
	 * Static so other code can reach this screen's player bar; onDestroy clears them only while
	 * they still point at this screen's views.
	 */
	public static SeekBar sb_progress;
	public static ImageView iv_isplay;
	
	/**
	 * Scroll offsets saved when scrolling stops, restored after a row is removed.
	 */
	private int scrollX;
	private int scrollY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_song_list);
		tv_title = (TextView)findViewById(R.id.tv_title);
		lv_total_song = (ListView)findViewById(R.id.lv_total_song);
		pb_searching = (ProgressBar)findViewById(R.id.pb_searching);
		iv_set_cur = (ImageView)findViewById(R.id.iv_set_cur);
		// The caller must put "list" and "title" extras; the cast is unchecked.
		list = (List<SongListDetail>)getIntent().getExtras().get("list");
		title = (String)getIntent().getExtras().get("title");
		_id = getIntent().getIntExtra("_id", 0);
		lv_total_song.setDividerHeight(DensityUtil.dip2px(this, 1.0F));//设置分割线高度
		
		tv_title.setText(title);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		sld_dao = new SongListDetailDao(getApplicationContext());
		// Must run after list is set and before the adapter exists, because getCount reads
		// itemSongs.
		itemSongs = getItemSongs();
		// The footer is added before setAdapter and marked not selectable, so clicks on it never
		// reach the item listener.
		lv_total_song.addFooterView(View.inflate(this, R.layout.load_all_list, null), null, false);
		adapter = new MyBaseAdapter();
		lv_total_song.setAdapter(adapter);
		init();
		setOnclickListener();
		lv_total_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no header views, position indexes itemSongs directly.
				Song song = itemSongs.get(position);
				HomeActivity.mi.play(song);
				iv_isplay.setImageResource(R.drawable.btn_pause_song);
				tv_singer.setText(song.getTitle());
				
			}
		});
		tv_singer = (TextView)findViewById(R.id.tv_singer);
		sb_progress = (SeekBar)findViewById(R.id.sb_progress);
		iv_isplay = (ImageView)findViewById(R.id.iv_isplay);
		// Hands the three player views to HomeActivity so the shared player bar drives them.
		HomeActivity.setUpSongMenu(tv_singer, sb_progress, iv_isplay);
		 rl_add = (RelativeLayout)findViewById(R.id.rl_add);
		 rl_delete = (RelativeLayout)findViewById(R.id.rl_delete);
		setLayoutOnclickListener();
		
		setupAdv();
	}
	
	
	InterstitialAd mInterstitialAd;
	Button mInterstitialBtn;

	/**
	 * Creates the interstitial ad, logs each ad event, reloads after the ad is dismissed, and
	 * starts the first load.
	 */
	private void setupAdv(){

		/**
		 * 初始化插屏广告实例
		 */
		mInterstitialAd = new InterstitialAd(this, "YOUR_DOMOB_PUBLISHER_ID",
				"YOUR_DOMOB_PLACEMENT_ID");
		/**
		 * 设置插屏广告的监听器
		 */
		mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
			/**
			 * 插屏广告加载完毕
			 */
			public void onInterstitialAdReady() {
				Log.i("DomobSDKDemo", "onAdReady");

			}

			/**
			 * 内嵌浏览器打开
			 */
			public void onLandingPageOpen() {
				Log.i("DomobSDKDemo", "onLandingPageOpen");
			}

			/**
			 * 内嵌浏览器关闭
			 */
			public void onLandingPageClose() {
				Log.i("DomobSDKDemo", "onLandingPageClose");
			}

			/**
			 * 插屏广告展示给用户
			 */
			public void onInterstitialAdPresent() {
				Log.i("DomobSDKDemo", "onInterstitialAdPresent");
			}

			/**
			 * 插屏广告被关闭
			 */
			public void onInterstitialAdDismiss() {
				//广告关闭后重新加载插屏广告
				mInterstitialAd.loadInterstitialAd();
				Log.i("DomobSDKDemo", "onInterstitialAdDismiss");
			}

			/**
			 * 插屏广告加载失败
			 */
			public void onInterstitialAdFailed(AdManager.ErrorCode arg) {
				Log.i("DomobSDKDemo", "onInterstitialAdFailed");
			}

			/**
			 * 插屏广告点击后离开程序
			 */
			public void onInterstitialAdLeaveApplication() {
				Log.i("DomobSDKDemo", "onInterstitialAdLeaveApplication");
			}

			/**
			 * 插屏广告被点击
			 */
			public void onInterstitialAdClicked(InterstitialAd arg0) {
				Log.i("DomobSDKDemo", "onInterstitialAdClicked");
			}
		});
		
		mInterstitialAd.loadInterstitialAd();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		Song song = HomeActivity.mi.getCurrentSong();
		if(song!=null){
			tv_singer.setText(song.getTitle());
		}
		
		// Runs on every resume, including the return from the chooser screen: shows the ad if
		// loaded, otherwise asks for another load.
		if (mInterstitialAd.isInterstitialAdReady() == true) {
			/**
			 * 展示插屏广告
			 */
			mInterstitialAd.showInterstitialAd(ItemSongListActivity.this);
		} else {
			Log.i("DomobSDKDemo", "Interstitial Ad is not ready");
			/**
			 * 广告未就绪时重新加载插屏广告
			 */
			mInterstitialAd.loadInterstitialAd();
		}
	}
	private void setLayoutOnclickListener() {

		rl_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemSongListActivity.this, ChooseSongToAddOrDeleteActivity.class);
				intent.putExtra("isDelete", false);
				// Both buttons use request code 0; the chooser's result code tells add from
				// delete.
				startActivityForResult(intent, 0);//发出带返回值的意图
			}
		});
		
		rl_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemSongListActivity.this, ChooseSongToAddOrDeleteActivity.class);
				intent.putExtra("isDelete", true);
				// The chooser gets this list's current songs so it can offer them for removal.
				intent.putExtra("DeleteSongs", (Serializable)itemSongs);
				startActivityForResult(intent, 0);//发出带返回值的意图
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other code, such as a cancel, is ignored and data is not read.
		switch (resultCode) {
		case RESULT_ADD:
			List<Song> listSongs = (List<Song>)data.getSerializableExtra("selectedSongs");
			handleReturnAddResult(listSongs);
			break;
		case RESULT_DELETE:
			List<Song> listSongs2 = (List<Song>)data.getSerializableExtra("selectedSongs");
			handleReturnDeleteResult(listSongs2);
			break;
		default:
			break;
		}
	}


	/**
	 * Deletes every row whose song id matches a chosen song, including duplicates; e.g. choosing
	 * song 7 removes all rows with s_id 7.
	 */
	private void handleReturnDeleteResult(List<Song> resList) {
		// Only this list's rows of the chosen songs are deleted; other lists keep theirs.
		for (Song song : resList) {
			for (SongListDetail item : list) {
				if (item.getS_id() == song.get_id())
					sld_dao.delete(item.get_id());
			}
		}
		// Requeried rather than edited in place, so list, itemSongs and the view match the
		// database.
		list = sld_dao.query(_id);
		itemSongs = getItemSongs();
		adapter.notifyDataSetChanged();
		// The count is the number of songs chosen, not the number of rows deleted.
		Toast.makeText(getApplicationContext(), "已删除"+resList.size()+"首歌曲", Toast.LENGTH_SHORT).show();
	}


	private void handleReturnAddResult(List<Song> resList) {
		int size = resList.size();
		//去重
		resList.removeAll(itemSongs);
		for (Song song : resList) {
			sld_dao.insert(_id, song.get_id());
		}
		list = sld_dao.query(_id);
		itemSongs = getItemSongs();
		adapter.notifyDataSetChanged();
		Toast.makeText(getApplicationContext(), "已添加"+resList.size()+"首歌曲", Toast.LENGTH_SHORT).show();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		list = sld_dao.query(_id);
		itemSongs = getItemSongs();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Scans allSongs once per row and stops at the first id match, so the cost is rows times
	 * songs.
	 */
	private List<Song> getItemSongs() {
		List<Song> res = new ArrayList<Song>();
		for(int i = 0; i < list.size(); i ++){
			int s_id = list.get(i).getS_id();
			for (Song song : SongProvider.allSongs) {
				if(song.get_id() == s_id){
					res.add(song);
					break;
				}
			}
		}
		return res;
	}


	private void init() {
		// A stored id equal to _id marks this list as current; the default 0 means none is.
		int id = sp.getInt("selectedList",0);
		if(_id == id){
			iv_set_cur.setBackgroundResource(R.drawable.track_list_control_favorite_n);
			isSelected = true;
		}else{
			iv_set_cur.setBackgroundResource(R.drawable.track_list_control_unfavorite_p);
			isSelected = false;
		}
	}
	
	private void setOnclickListener() {
		iv_set_cur.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the selection: selecting stores _id and re-picks a ringtone at once,
				// while clearing stores 0 and picks nothing.
				if(isSelected == false){
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("selectedList", _id);
					editor.commit();
					Toast.makeText(getApplicationContext(), title+"列表已被设置为当前列表", Toast.LENGTH_SHORT).show();
					iv_set_cur.setBackgroundResource(R.drawable.track_list_control_favorite_n);
					Ringtone.setRandomRingtone(getApplicationContext());
					isSelected = true;
				}else{
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("selectedList", 0);
					editor.commit();
					Toast.makeText(getApplicationContext(), title+"列表已取消为当前列表", Toast.LENGTH_SHORT).show();
					iv_set_cur.setBackgroundResource(R.drawable.track_list_control_unfavorite_p);
					isSelected = false;
				}
			}
		});
		
		//listview停止滑动时记录滚动位置
		lv_total_song.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is saved only once scrolling stops, so it can be restored after a
				// delete.
				if(scrollState == SCROLL_STATE_IDLE){
					scrollX = lv_total_song.getScrollX();
					scrollY = lv_total_song.getScrollY();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		// A new random ringtone is chosen each time the screen leaves the foreground.
		Ringtone.setRandomRingtone(this);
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
	/**
	 * Draws itemSongs; row views are recycled through ViewHolder tags.
	 */
	class MyBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemSongs.size();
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
			ViewHolder holder ;
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_list_total_song, null);
				holder = new ViewHolder();
				holder.song_title = (TextView)convertView.findViewById(R.id.tv_song_title);
				holder.song_artist = (TextView)convertView.findViewById(R.id.tv_song_artist);
				holder.song_is_added = (ImageView)convertView.findViewById(R.id.iv_is_added);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// position indexes itemSongs, the same list getCount sizes.
			final Song song = itemSongs.get(position);
			holder.song_title.setText(song.getTitle());
			// The media store's "<unknown>" artist is shown with a localized label.
			holder.song_artist.setText(song.getArtist().equals("<unknown>")?"未知歌手":song.getArtist());
			holder.song_is_added.setBackgroundResource(R.drawable.tool_favorite_n);
			holder.song_is_added.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row is found by the song's id, because list keeps rows whose songs have
					// left the phone and itemSongs does not.
					SongListDetail item = null;//根据歌曲ID取出对应的列表明细并删除
					// If several rows share the song id, the last one found is deleted.
					for (SongListDetail detail : list) {
						if (detail.getS_id() == song.get_id())
							item = detail;
					}
					// num is the count of rows deleted; list and the view change only when it is
					// positive.
					int num = sld_dao.delete(item.get_id());
					if(num > 0){
						
						Toast.makeText(getApplicationContext(), "已从"+title+"列表中删除", Toast.LENGTH_SHORT).show();
						// The row is removed locally instead of requerying, then itemSongs is
						// rebuilt from list.
						list.remove(item);
						itemSongs = getItemSongs();
						adapter.notifyDataSetChanged();
						//调用检测更新函数，并设置随机铃声
						SongProvider.checkAndSetSongs(getApplicationContext(), sld_dao);
						Ringtone.setRandomRingtone(ItemSongListActivity.this);
						lv_total_song.scrollTo(scrollX, scrollY);
						
					}
					
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder{
		private TextView song_title;
		private TextView song_artist;
		private ImageView song_is_added;
	}
}
