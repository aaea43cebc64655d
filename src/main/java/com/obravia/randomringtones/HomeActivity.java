/*
 * Home screen that shows how many songs are in the whole library and how many have been added,
 * plus the user's own song lists, each with its song count. Counts come from SongProvider's static
 * lists and list rows from SongListDao and SongListDetailDao; fillListData reloads both and is
 * called after every scan, create, rename or delete. onCreate starts ListenCallService and
 * MusicService and binds to MusicService so the static mi holds its MusicInterface. The static
 * handler and helper methods use mi to drive the play buttons and progress bars of the three
 * song-list activities. The "selectedList" int in the "config" preferences names the random list,
 * with 0 meaning none.
 */
package com.obravia.randomringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.AdEventListener;
import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.AdView;

import com.obravia.randomringtones.bean.SongList;
import com.obravia.randomringtones.bean.SongListDetail;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.SongProvider;
import com.obravia.randomringtones.service.ListenCallService;
import com.obravia.randomringtones.service.MusicInterface;
import com.obravia.randomringtones.service.MusicService;
import com.obravia.randomringtones.util.DensityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener {
	// 主页面
	/** 总曲库的条目 */
	private RelativeLayout rl_total_song;
	/** 已添加曲目的条目 */
	private RelativeLayout rl_added_song;
	/** 自定义列表 */
	private ListView lv_song_list;
	/** 新建列表的条目 */
	private LinearLayout ll_add_song_list;
	/** 主界面的linearlayout */
	LinearLayout ll_home;
	/** 总曲目数TextView */
	private TextView tv_all_song_count;
	/** 已添加曲目数TextView */
	private TextView tv_add_song_count;
	/**
	 * Filled by getView as each row is bound and read by the item click handler, which passes that
	 * list's cached details to ItemSongListActivity.
	 */
	private HashMap<SongList, List<SongListDetail>> map;
	private SongListDetailDao sld_dao;
	/**
	 * Reloaded by fillListData and onRestart before the adapter is notified, since the adapter's
	 * count and rows come straight from this list.
	 */
	private List<SongList> song_list;// 歌曲列表数据
	private MyBaseAdapter adapter;// 歌曲列表适配器
	private ImageView iv_sync;//刷新

	// 添加歌单弹出框
	private PopupWindow pop;// 弹出视图
	/**
	 * Shared by the create-list popup and the long-press popup; whichever was built last owns it.
	 */
	View contentView;// 弹出视图内容页
	/**
	 * Assigned only in the create popup's confirm handler; the rename dialog uses its own local
	 * EditText of the same name.
	 */
	EditText et_new_song_list;// 歌单列表编辑框
	private SongListDao sl_dao;
	private SharedPreferences sp;
	private static int SCAN_IS_COMPLETE = 1;

	/** 与service起始歌曲相关信息通信的接口 */
	public static MusicInterface mi;
	private MyMusicServiceConn conn;
	private RotateAnimation frameAnim;

	/**
	 * Views and sld_dao are set up before fillListData, because it writes the two count TextViews
	 * and the adapter queries sld_dao for every row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		rl_total_song = (RelativeLayout) findViewById(R.id.rl_total_song);
		rl_added_song = (RelativeLayout) findViewById(R.id.rl_added_song);
		ll_add_song_list = (LinearLayout) findViewById(R.id.ll_add_song_list);
		lv_song_list = (ListView) findViewById(R.id.lv_song_lists);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);

		tv_all_song_count = (TextView) findViewById(R.id.tv_all_song_count);
		tv_add_song_count = (TextView) findViewById(R.id.tv_add_song_count);

		map = new HashMap<SongList, List<SongListDetail>>();
		sld_dao = new SongListDetailDao(getApplicationContext());

		// 0x55 alpha gives a faint white divider.
		lv_song_list.setDivider(new ColorDrawable(Color.parseColor("#55ffffff")));
		// A 1dp divider converted to pixels for this screen's density.
		lv_song_list.setDividerHeight(DensityUtil.dip2px(this, 1));
		// 添加列表底部视图
		lv_song_list.addFooterView(
				View.inflate(this, R.layout.load_all_list, null), null, false);

		// A ListView footer is not counted by the adapter, so getCount covers only song_list.
		// Passing false makes the footer not selectable, so taps on it never reach the item click
		// handler.
		fillListData();
		setOnClickListener();
		//开启监听电话状态的Service
		Intent service = new Intent(getApplicationContext(),
				ListenCallService.class);
		startService(service);
		//服务开启后绑定mi
		Intent intent = new Intent(getApplicationContext(), MusicService.class);
		// Starting the service as well as binding it keeps it running after unbindService in
		// onDestroy.
		this.startService(intent);
		// conn is kept so onDestroy can unbind this same connection.
		bindService(intent, conn = new MyMusicServiceConn(), Context.BIND_AUTO_CREATE);
		
		iv_sync=(ImageView) findViewById(R.id.iv_sync);
		// One animation instance is reused for every tap and is cancelled when the scan completes.
		frameAnim = (RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_rotate);
		
		iv_sync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_sync.startAnimation(frameAnim);
				scanMediaAndUpdateUI();
				
			}
		});
		//多盟广告--开始
		this.mAdContainer = (RelativeLayout) findViewById(R.id.adcontainer);
		// Uses the publisher and inline placement id constants declared at the end of the class.
		this.mAdview = new AdView(this, PUBLISHER_ID, InlinePPID);
		mAdview.setKeyword("game");
		mAdview.setUserGender("male");
		mAdview.setUserBirthdayStr("2000-08-08");
		mAdview.setUserPostcode("123456");
		// Every callback only logs, except onAdRequiresCurrentContext, which hands the SDK this
		// activity.
		mAdview.setAdEventListener(new AdEventListener() {
			@Override
			public void onAdOverlayPresented(AdView adView) {
				Log.i("DomobSDKDemo", "overlayPresented");		
			}			
			@Override
			public void onAdOverlayDismissed(AdView adView) {
				Log.i("DomobSDKDemo", "Overrided be dismissed");				
			}			
			@Override
			public Context onAdRequiresCurrentContext() {
				return HomeActivity.this;
			}
			@Override
			public void onAdFailed(AdView adView, AdManager.ErrorCode errorCode) {
				Log.i("DomobSDKDemo", "onDomobAdFailed");
				
			}
			@Override
			public void onEventAdReturned(AdView adView) {
				Log.i("DomobSDKDemo", "onDomobAdReturned");
				
			}
			@Override
			public void onAdClicked(AdView adView) {
				Log.i("DomobSDKDemo", "onDomobAdClicked");
				
			}
			@Override
			public void onLeaveApplication(AdView adView) {
				Log.i("DomobSDKDemo", "onDomobLeaveApplication");
				
			}
		});
		// The ad is wrapped to its own size and centred horizontally in its container.
		LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mAdview.setLayoutParams(layout);
		this.mAdContainer.addView(mAdview);
		//多盟广告--结束
	}
	/**
	 * 刷新曲库，并更新UI
	 */
	private void scanMediaAndUpdateUI() {
		// The toast is posted with runOnUiThread so the start message is shown on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(HomeActivity.this, "开始更新曲库", Toast.LENGTH_SHORT).show();
			}
		});
		// Scans the external storage root. The completion callback does not run on the UI thread,
		// so refreshing the list and the toast are posted back with runOnUiThread.
		MediaScannerConnection.scanFile(HomeActivity.this, new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// 刷新列表
								fillListData();
								Toast.makeText(HomeActivity.this, "曲库更新成功", Toast.LENGTH_SHORT).show();
								// The refresh icon keeps spinning until the scan's callback
								// cancels it here.
								if (frameAnim != null && frameAnim.hasStarted()) {
									frameAnim.cancel();                     
								} 
								
							}
						});
					}
				});
		
	}
	// 用来接收Service发送的消息，更新UI
	public static Handler handler = new Handler() {
		// Bundle.getInt returns 0 for a missing key, so a message without these keys sets each bar
		// to max 0 and progress 0.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 收到新消息，更新音乐进度条
			Bundle bundle = msg.getData();
			int duration = bundle.getInt("duration");
			int currentPosition = bundle.getInt("currentPosition");
			handleAllMessage(duration, currentPosition);
		}

		
	};
	/** 音乐服务的进度条，isPlaying等信息进行处理 */
	public static void handleAllMessage(int duration, int currentPosition) {
		// Each activity block runs only while that activity's static bar is non-null. The max is
		// set to the duration so that progress is in the same units; for example, duration 180000
		// with position 90000 fills half the bar.
		if (TotalSongListActivity.sb_progress != null) {
			TotalSongListActivity.sb_progress.setMax(duration);
			TotalSongListActivity.sb_progress.setProgress(currentPosition);
			// The icon follows the service state on every tick, so it corrects itself after a
			// pause or resume made elsewhere.
			if (mi.isPlaying()) {
				// 当前正在播放,设置停止播放按钮
				TotalSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_pause_song);
			} else {
				// 当前暂停，显示播放键
				TotalSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_play_song);
			}
		}
		// Same update for the added-songs screen.
		if (AddedSongListActivity.sb_progress != null) {
			AddedSongListActivity.sb_progress.setMax(duration);
			AddedSongListActivity.sb_progress.setProgress(currentPosition);
			if (mi.isPlaying()) {
				// 当前正在播放,设置停止播放按钮
				AddedSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_pause_song);
			} else {
				// 当前暂停，显示播放键
				AddedSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_play_song);
			}
		}
		
		
		// Same update for the single song-list screen.
		if (ItemSongListActivity.sb_progress != null) {
			ItemSongListActivity.sb_progress.setMax(duration);
			ItemSongListActivity.sb_progress.setProgress(currentPosition);
			if (mi.isPlaying()) {
				// 当前正在播放,设置停止播放按钮
				ItemSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_pause_song);
			} else {
				// 当前暂停，显示播放键
				ItemSongListActivity.iv_isplay
						.setImageResource(R.drawable.btn_play_song);
			}
		}
	}

	/**
	 * 对底部的音乐控制条进行设置
	 * 
	 * @param tv_singer
	 *            ：歌手名
	 * @param sb_progress
	 *            ：进度条
	 * @param iv_isplay
	 *            ：音乐播放/暂停按钮
	 */
	public static void setUpSongMenu(TextView tv_singer,
			final SeekBar sb_progress, final ImageView iv_isplay) {
		// The initial icon matches the current state before any progress message arrives.
		if (mi.isPlaying()) {
			iv_isplay.setImageResource(R.drawable.btn_pause_song);
		} else {
			iv_isplay.setImageResource(R.drawable.btn_play_song);
		}
		iv_isplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap pauses while playing and resumes only if a song has played once. Before
				// any song has played, the tap does nothing.
				if (mi.isPlaying()) {
					// 当前正在播放，显示播放键并暂停
					iv_isplay.setImageResource(R.drawable.btn_play_song);
					mi.pause();
				} else if (mi.hasPlayedOnce()) {
					// 当前暂停，显示暂停键并继续播放
					iv_isplay.setImageResource(R.drawable.btn_pause_song);
					mi.toContinue();
				}
			}
		});
		// 设置进度条拖动事件
		sb_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// A seek is applied only while playing. Otherwise the bar snaps back to 0,
						// so a drag while paused never moves the song.
						if (mi.isPlaying()) {
							// 当前正在播放，跳转到拖动的位置
							mi.seekTo(seekBar.getProgress());
						} else {
							sb_progress.setProgress(0);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// 不需要做任何操作
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// 不需要做任何操作
					}
				});
	}

	/** 歌单列表适配器 */
	class MyBaseAdapter extends BaseAdapter {

		/**
		 * These three fields are overwritten on every getView call, and the runnable posted there
		 * reads them when it runs.
		 */
		ViewHolder holder;
		List<SongListDetail> list;
		SongList songList;

		@Override
		public int getCount() {
			// One row per user list; the footer is added by the ListView and is not part of this
			// count.
			return song_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing is returned here; the click handlers index song_list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the ViewHolder stored as the view's tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_list_song, null);
				holder = new ViewHolder();
				holder.tv_list_title = (TextView) convertView
						.findViewById(R.id.tv_list_title);
				holder.tv_list_count = (TextView) convertView
						.findViewById(R.id.tv_list_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			songList = song_list.get(position);
			// The details are queried again on every bind, so the count stays current; three
			// details show as "3首歌曲".
			list = sld_dao.query(songList.get_id());
			// Caching here is what lets the item click handler send this list's details without
			// querying again.
			map.put(songList, list);
			// 更改UI
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					holder.tv_list_title.setText(songList.getTitle());
					holder.tv_list_count.setText(list.size() + "首歌曲");
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		private TextView tv_list_title;
		private TextView tv_list_count;
	}

	/**
	 * 界面刷新处理，首先刷新曲库，再刷新已添加歌单列表
	 */
	private void fillListData() {

		// Refreshes SongProvider.allSongs and addedSongs first, so the counts read below are
		// current.
		SongProvider.checkAndSetSongs(HomeActivity.this, sld_dao);
		// 设置文字描述
		tv_all_song_count.setText(SongProvider.allSongs.size() + "首歌曲");
		tv_add_song_count.setText(SongProvider.addedSongs.size() + "首歌曲");

		// Created lazily on the first call and reused afterwards; onRestart relies on this having
		// run in onCreate.
		if (sl_dao == null)
			sl_dao = new SongListDao(getApplicationContext());// 初始化DAO
		song_list = sl_dao.queryAll();
		// The first call attaches a new adapter and later calls only notify it, so the ListView
		// keeps the same adapter instance.
		if (adapter == null) {
			adapter = new MyBaseAdapter();
			// 设置歌单列表适配器
			lv_song_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();// 刷新数据
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats fillListData's refresh so that changes made in the other screens show when
		// returning here.
		SongProvider.checkAndSetSongs(getApplicationContext(), sld_dao);
		// 设置文字描述
		tv_all_song_count.setText(SongProvider.allSongs.size() + "首歌曲");
		tv_add_song_count.setText(SongProvider.addedSongs.size() + "首歌曲");

		song_list = sl_dao.queryAll();
		adapter.notifyDataSetChanged();
		System.out.println("ONRESTART");
	}

	@Override
	protected void onDestroy() {
		// Unbinds the connection made in onCreate; the service stays started.
		unbindService(conn);
		super.onDestroy();
	}

	/** 设置监听 */
	private void setOnClickListener() {
		rl_total_song.setOnClickListener(this);
		rl_added_song.setOnClickListener(this);
		ll_add_song_list.setOnClickListener(this);
		// Because the footer is not selectable, every position passed here indexes song_list
		// directly.
		lv_song_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SongList songList = song_list.get(position);
				// 整个歌单列表条目的点击事件，跳转到具体的歌单条目界面
				Intent intent = new Intent(getApplicationContext(),
						ItemSongListActivity.class);
				// Sends the details cached by getView for this list, along with its title and id.
				intent.putExtra("list", (Serializable) map.get(songList));
				intent.putExtra("title", songList.getTitle());
				intent.putExtra("_id", songList.get_id());
				// 跳转到另一个界面
				startActivity(intent);
			}
		});
		// 设置列表条目长按事件，弹出重命名/删除歌单的选项
		lv_song_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Hold the long-pressed list so the rename and delete handlers, which run later, act
			// on that list.
			SongList songList;
			String sl_title;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				songList = song_list.get(position);
				sl_title = songList.getTitle();
				// Any popup still showing is closed before a new one replaces pop.
				if (pop != null && pop.isShowing()) {
					// 隐藏PopupWindow
					pop.dismiss();
				}
				pop = new PopupWindow(HomeActivity.this);
				contentView = View
						.inflate(HomeActivity.this, R.layout.setup_song_list, null);
				pop.setContentView(contentView);
				pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				pop.setWidth(LayoutParams.MATCH_PARENT);
				pop.setHeight(LayoutParams.WRAP_CONTENT);
				// Being focusable lets the popup take touches and the back key.
				pop.setFocusable(true);
				
				RelativeLayout rl_rename=(RelativeLayout) contentView.
						findViewById(R.id.rl_rename);
				RelativeLayout rl_delete=(RelativeLayout) contentView.
						findViewById(R.id.rl_delete);
				rl_rename.setOnClickListener(new View.OnClickListener() {
					
					// Assigned only after the dialog is created further down; the button handlers
					// read it to close the dialog.
					AlertDialog dialog=null;
					@Override
					public void onClick(View v) {
						//关闭pop
						if (pop != null && pop.isShowing()) {
							// 隐藏PopupWindow
							pop.dismiss();
						}
						AlertDialog.Builder builder=new AlertDialog.Builder(HomeActivity.this);
						View renameView = View.inflate(getApplicationContext(), 
								R.layout.add_song_list, null);
						final EditText et_new_song_list = (EditText) renameView
								.findViewById(R.id.et_new_song_list);
						et_new_song_list.setText(sl_title);
						Button btn_sure = (Button) renameView.findViewById(R.id.btn_sure);
						Button btn_cancel = (Button) renameView.findViewById(R.id.btn_cancel);
						btn_sure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String title=et_new_song_list.getText().toString();
								// An empty title is refused. A title used by another list is also
								// refused, but keeping the same title skips the duplicate check;
								// renaming "A" to "A" goes straight to the update.
								if (TextUtils.isEmpty(title)) {
									// 没有输入值
									Toast.makeText(getApplicationContext(),
											"歌单名不能为空", Toast.LENGTH_SHORT).show();
								} else if (!title.equals(sl_title) && sl_dao.query(title) != null) {
									// Like the add flow, renaming refuses another list's title.
									Toast.makeText(getApplicationContext(), "已存在" + title
											+ "列表，请换一个歌单名", Toast.LENGTH_SHORT).show();
								} else {
									// The list is found by the title captured at the long press,
									// which stays unique.
									SongList songList=sl_dao.query(sl_title);
									if(songList!=null){
										songList.setTitle(title);
										// update returns the number of rows changed. The list is
										// refreshed and the dialog closed only when it is above 0.
										int num=sl_dao.update(songList);
										if(num>0){
											fillListData();
											Toast.makeText(getApplicationContext(), 
													"歌单名更新成功", Toast.LENGTH_SHORT).show();
											//关闭Dialog
											if(dialog!=null&&dialog.isShowing()){
												dialog.dismiss();
											}
										}
									}
								}
							}
						});
						btn_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//关闭Dialog
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
							}
						});
						builder.setView(renameView);
						dialog = builder.create();
						// Re-sets the view with zero spacing around it.
						dialog.setView(renameView, 0, 0, 0, 0);
						dialog.show();
					}
				});
				rl_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//关闭pop
						if (pop != null && pop.isShowing()) {
							// 隐藏PopupWindow
							pop.dismiss();
						}
						AlertDialog.Builder builder=new AlertDialog.Builder(HomeActivity.this);
						builder.setTitle("删除");
						builder.setMessage("确定要删除" + sl_title + "列表吗？");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, 
									int which) {
								// The list row is deleted first, and its detail rows are removed
								// one by one only if that delete reported a row.
								int num=sl_dao.delete(songList.get_id());
								if(num>0){
									//删除该歌单所有内容
									List<SongListDetail> list=sld_dao.
											query(songList.get_id());
									for (SongListDetail item : list) {
										sld_dao.delete(item.get_id());
									}
									// A deleted list stops being the random list.
									if (sp == null)
										sp = getSharedPreferences("config", MODE_PRIVATE);
									// If the deleted list had id 5 and "selectedList" was 5, it is
									// reset to 0 so no random list is set.
									if (sp.getInt("selectedList", 0) == songList.get_id())
										sp.edit().putInt("selectedList", 0).commit();
									//更新数据
									fillListData();
									// 提示用户删除成功
									Toast.makeText(getApplicationContext(), "已删除" + sl_title + "列表",
											Toast.LENGTH_SHORT).show();
								}
								
							}
							
						});
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//关闭Dialog，不需要做操作
							}
						});
						builder.show();
					}
				});

				// Shown at the bottom of ll_home with the out_in animation played on its content.
				pop.showAtLocation(ll_home, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				contentView.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.out_in));
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_total_song: // 总歌曲
			Intent intent = new Intent(getApplicationContext(),
					TotalSongListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_added_song: // 已添加歌曲
			Intent intent2 = new Intent(getApplicationContext(),
					AddedSongListActivity.class);
			startActivity(intent2);
			break;

		case R.id.ll_add_song_list: // 添加歌单
			System.out.println("ll_add_song_list");
			// A new popup and content view are built on each tap, replacing whatever pop and
			// contentView held before.
			pop = new PopupWindow(HomeActivity.this);
			contentView = View.inflate(HomeActivity.this,
					R.layout.add_song_list, null);
			Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
			Button btn_cancel = (Button) contentView
					.findViewById(R.id.btn_cancel);
			pop.setContentView(contentView);
			pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);
			// Resizes the window for the soft keyboard so the input and buttons stay visible.
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_new_song_list = (EditText) contentView
							.findViewById(R.id.et_new_song_list);
					String title = et_new_song_list.getText().toString();
					if (TextUtils.isEmpty(title)) {
						// 没有输入值
						Toast.makeText(getApplicationContext(), "歌单名不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// A null result means the title is free. insert returns the new row id,
						// and a value above 0 counts as success.
						SongList songList = sl_dao.query(title);
						if (songList == null) {
							long row = sl_dao.insert(title);
							if (row > 0) {
								// 更新listView
								fillListData();
								// 将PopupWindow弹出效果变为消失
								contentView.startAnimation(AnimationUtils
										.loadAnimation(getApplicationContext(),
												R.anim.in_out));
								// 隐藏PopupWindow
								pop.dismiss();
								// 提示用户添加成功
								Toast.makeText(getApplicationContext(), "已添加" + title
										+ "列表", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "已存在" + title
									+ "列表，请换一个歌单名", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pop != null && pop.isShowing()) {
						// 将PopupWindow弹出效果变为消失
						contentView.startAnimation(AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.in_out));
						// 隐藏PopupWindow
						pop.dismiss();
					}
				}
			});

			pop.showAtLocation(ll_home, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			contentView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.out_in));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("确定要退出吗？");
		
		if(sp==null)
			sp = getSharedPreferences("config", MODE_PRIVATE);
		// 0 means no random list is set; any other value is a SongList id.
		int _id = sp.getInt("selectedList", 0);
		if(_id==0){
			builder.setMessage("当前未设置随机列表\n"
					+"进入列表，点击旁边的小星星即可");
		}else{
			// Looks up the selected list by id to show its title in the message.
			builder.setMessage("当前已设置" + sl_dao.query(_id).getTitle()
					+ "列表为随机列表");
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the task to the background instead of finishing, so the activity and its
				// service binding stay alive.
				HomeActivity.this.moveTaskToBack(true);// 方法实现返回手机桌面，应用于退出的确认提示
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//关闭Dialog，不需要做操作
			}
		});
		builder.show();
	}

	/** 与服务进行连接之后，获取相关信息 */
	class MyMusicServiceConn implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder returned by MusicService is cast to MusicInterface and stored in the
			// static mi.
			mi = (MusicInterface) service;
		}

		/**
		 * On disconnect, mi keeps its last value.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}
	RelativeLayout mAdContainer;
	AdView mAdview;
	/**
	 * Ad id constants; the inline banner uses the publisher and inline ids.
	 */
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	public static final String InlinePPID = "YOUR_INLINE_PPID";
	public static final String SplashPPID = "YOUR_SPLASH_PPID";
	public static final String InterstitialPPID = "YOUR_INTERSTITIAL_PPID";
}
