/*
 * Lets the user tick songs from SongProvider.allSongs, or from a list passed under "DeleteSongs"
 * when "isDelete" is true. It returns the ticked songs under "selectedSongs" with RESULT_ADD or
 * RESULT_DELETE. isSelectedList holds one flag per position: the adapter reads it to pick each
 * row's icon, while row clicks and the select-all button change it. selectedCount follows the
 * number of set flags for the counter text.
 */
package com.obravia.randomringtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.engine.SongProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseSongToAddOrDeleteActivity extends Activity {
	private MyBaseAdapter adapter;
	/**
	 * Result codes read by the caller; the cancel button returns the platform's RESULT_CANCELED
	 * instead.
	 */
	protected static final int RESULT_ADD = 10;
	protected static final int RESULT_DELETE = 11;
	private boolean is_choose_all = false;
	private ListView lv_total_song;
	private List<Song> list;
	private List<Song> listSelectedSongs;
	private Button btn_sure;
	private Button btn_cancel;
	private Button btn_is_choose_all;
	private boolean isDelete;
	/**
	 * holder and song are shared by every getView call and reassigned for each row.
	 */
	ViewHolder holder;
	Song song;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_song_to_add);
		tv_has_selected = (TextView) findViewById(R.id.tv_has_selected);
		listSelectedSongs = new ArrayList<Song>();
		lv_total_song = (ListView) findViewById(R.id.lv_total_song);
		isDelete = getIntent().getBooleanExtra("isDelete", false);

		if (!isDelete) {
			list = SongProvider.allSongs;
		} else {
			// list must be set before the adapter and initIsSelectedList, since both read its
			// size.
			list = (List<Song>) getIntent().getSerializableExtra("DeleteSongs");
		}
		adapter = new MyBaseAdapter();
		lv_total_song.setAdapter(adapter);

		// Flags are filled in this same onCreate, before the first layout runs getView, which
		// reads them by position.
		initIsSelectedList(false);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_is_choose_all = (Button) findViewById(R.id.btn_is_choose_all);
		setOnClickListener();
	}

	private void setOnClickListener() {
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks positions in list order, so flags [true, false, true] pick list[0] and
				// list[2].
				for (int i = 0; i < list.size(); i++) {
					if (isSelectedList.get(i)) {
						listSelectedSongs.add(list.get(i));
					}
				}
				Intent intent = new Intent();
				// The songs travel inside the intent, so Song must be Serializable, and the list
				// is cast because the extra requires that type.
				intent.putExtra("selectedSongs", (Serializable) listSelectedSongs);
				if (isDelete) {
					setResult(RESULT_DELETE, intent);
				} else {
					setResult(RESULT_ADD, intent);
				}
				finish();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		btn_is_choose_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Flips between all ticked and none ticked, keeping the button label, the
						// counter and is_choose_all in step.
						if (is_choose_all) {
							initIsSelectedList(false);
							// Resetting the count keeps per-row toggles counting from empty, as
							// choosing all below sets it to full.
							selectedCount = 0;
							btn_is_choose_all.setText("全选");
							tv_has_selected.setText("已选择0项");
							is_choose_all = false;
						} else {
							initIsSelectedList(true);
							// The count is set to the full size so unticking single rows counts
							// down from there.
							selectedCount = list.size();
							btn_is_choose_all.setText("全不选");
							tv_has_selected.setText("已选择" + list.size() + "项");
							is_choose_all = true;
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		});

	}

	// Inserts the state at the front for every song; lookups only read the first list.size() entries
	void initIsSelectedList(boolean isSelected) {
		for (int i = 0; i < list.size(); i++) {
			isSelectedList.add(i, isSelected);
		}
	}

	private TextView tv_has_selected;
	ArrayList<Boolean> isSelectedList = new ArrayList<Boolean>();
	int selectedCount = 0;

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChooseSongToAddOrDeleteActivity.this,
						R.layout.item_list_choose_song_to_addordelete, null);
				holder.song_is_added = (ImageView) convertView
						.findViewById(R.id.iv_if_add);
				holder.song_title = (TextView) convertView
						.findViewById(R.id.tv_addsong_title);
				holder.song_artist = (TextView) convertView
						.findViewById(R.id.tv_addsong_artist);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			song = list.get(position);
			holder.song_title.setText(song.getTitle());
			if (song.getArtist().equals("<unknown>")) {
				holder.song_artist.setText("未知歌手");
			} else {
				holder.song_artist.setText(song.getArtist());
			}
			// The icon is set from the flag on every bind, so a recycled row never keeps another
			// song's state.
			if (isSelectedList.get(position)) {
				holder.song_is_added
						.setBackgroundResource(R.drawable.desktop_orange_selected);
			} else {
				holder.song_is_added
						.setBackgroundResource(R.drawable.desktop_orange_normal);
			}
			holder.song_is_added.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSelectedList.get(position)) {
						isSelectedList.set(position, false);
						// This guard keeps the count from going below zero.
						if (selectedCount > 0) {
							selectedCount--;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_has_selected
										.setText("已选择" + selectedCount + "项");
							}
						});

					} else {
						isSelectedList.set(position, true);
						selectedCount++;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tv_has_selected
										.setText("已选择" + selectedCount + "项");
							}
						});

					}
					// Redraws the rows so the changed icon shows.
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		public TextView song_title;
		public TextView song_artist;
		public ImageView song_is_added;
	}
}
