/*
 * Robolectric tests that drive the home screen and check what it shows, toasts and stores. Each
 * test first seeds state through the two DAOs or through the "selectedList" value in the "config"
 * preferences, then starts the screen with song file names, so the activity reads that state as it
 * starts. Song lists are created, renamed, deleted and refreshed through the real click listeners,
 * popups and dialogs. Results are checked on screen and by querying the DAOs afterwards.
 */
package com.obravia.randomringtones;

import static com.obravia.randomringtones.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.service.ListenCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.domob.android.ads.AdView;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The DAOs use the same application context the activity gets, so rows inserted here are
	 * visible to it and its changes can be queried back.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SongListDao lists = new SongListDao(app);
	private final SongListDetailDao links = new SongListDetailDao(app);

	private ListView songLists(HomeActivity home) {
		return (ListView) home.findViewById(R.id.lv_song_lists);
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Long press on a song list, then a choice of its popup. */
	private void setUp(HomeActivity home, int position, int choice) {
		ListView list = songLists(home);
		// The listener is called directly with the row view at that position, so the popup opens
		// for exactly that list.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
		popup().getContentView().findViewById(choice).performClick();
		idle();
	}

	@Test
	public void homeShowsSongCountsAndListsAndStartsServicesAndBanner() throws Exception {
		// Links song 2 to list 1, the list shown at row 0, so the added-song count and that row's
		// count both read 1 while the all-song count reads 3.
		links.insert(1, 2);
		HomeActivity home = home("Alice - Morning.wav", "Bob - Evening.wav", "Night.wav");

		assertEquals("3首歌曲", text(home, R.id.tv_all_song_count));
		assertEquals("1首歌曲", text(home, R.id.tv_add_song_count));
		View row = row(songLists(home), 0);
		assertEquals("默认列表", text(row, R.id.tv_list_title));
		assertEquals("1首歌曲", text(row, R.id.tv_list_count));
		assertTrue(Phone.services.containsKey(ListenCallService.class.getName()));
		assertNotNull(HomeActivity.mi);
		assertTrue(((ViewGroup) home.findViewById(R.id.adcontainer)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void newSongListRefusesEmptyAndTakenTitlesAndCancelCloses() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.ll_add_song_list).performClick();
		PopupWindow pop = popup();
		EditText title = (EditText) pop.getContentView().findViewById(R.id.et_new_song_list);
		View sure = pop.getContentView().findViewById(R.id.btn_sure);

		// An empty title is refused, then the existing default title is refused; the popup stays
		// open until a new title such as Rock is accepted and placed at row 1, after the default
		// list.
		sure.performClick();
		assertEquals("歌单名不能为空", toast());
		title.setText("默认列表");
		sure.performClick();
		assertEquals("已存在默认列表列表，请换一个歌单名", toast());
		assertTrue(pop.isShowing());
		title.setText("Rock");
		sure.performClick();
		assertEquals("已添加Rock列表", toast());
		assertFalse(pop.isShowing());
		assertEquals("Rock", text(row(songLists(home), 1), R.id.tv_list_title));

		home.findViewById(R.id.ll_add_song_list).performClick();
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
		// Cancel stores nothing, so only the default list and Rock exist.
		assertEquals(2, lists.queryAll().size());
	}

	@Test
	public void renameSongListPrefillsTitleAndRefusesEmpty() throws Exception {
		lists.insert("Rock");
		HomeActivity home = home();
		// Row 0 is the default list, so position 1 opens the popup for Rock.
		setUp(home, 1, R.id.rl_rename);
		AlertDialog dialog = dialog();
		EditText title = (EditText) dialog.findViewById(R.id.et_new_song_list);
		assertEquals("Rock", title.getText().toString());

		title.setText("");
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("歌单名不能为空", toast());
		title.setText("Jazz");
		dialog.findViewById(R.id.btn_sure).performClick();
		assertFalse(dialog.isShowing());
		assertNull(lists.query("Rock"));
		assertEquals("Jazz", text(row(songLists(home), 1), R.id.tv_list_title));
	}

	@Test
	public void deleteSongListRemovesItsLinksOnly() throws Exception {
		int rock = (int) lists.insert("Rock");
		links.insert(rock, 1);
		links.insert(1, 1);
		// Rock is made the random list, so deleting it must also drop that choice, which the back
		// press at the end checks.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putInt("selectedList", rock).commit();
		HomeActivity home = home("Alice - Morning.wav");
		setUp(home, 1, R.id.rl_delete);
		confirm();

		assertNull(lists.query("Rock"));
		assertEquals(0, links.query(rock).size());
		// Both lists held song 1, but only Rock's link is removed.
		assertEquals(1, links.query(1).size());
		assertEquals("已删除Rock列表", toast());
		// The adapter reports one row more than there are lists, so a count of 2 leaves just the
		// default list.
		assertEquals(1, songLists(home).getAdapter().getCount() - 1);
		home.onBackPressed();
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("当前未设置随机列表"));
	}

	@Test
	public void refreshRotatesAndFindsNewSongs() throws Exception {
		HomeActivity home = home("Alice - Morning.wav");
		// The new file is added after the screen has loaded, so the count goes from 1 to 2 only
		// after the sync click.
		song("Night.wav");
		home.findViewById(R.id.iv_sync).performClick();
		idle();

		assertTrue(home.findViewById(R.id.iv_sync).getAnimation() instanceof RotateAnimation);
		assertEquals("2首歌曲", text(home, R.id.tv_all_song_count));
		assertEquals("曲库更新成功", toast());
	}

	@Test
	public void backNamesTheRandomListAndMovesToBackground() throws Exception {
		HomeActivity home = home();
		home.onBackPressed();
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("当前未设置随机列表"));

		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putInt("selectedList", 1).commit();
		home.onBackPressed();
		assertEquals("当前已设置默认列表列表为随机列表", shadowOf(dialog()).getMessage().toString());
		confirm();
		// The flag is read by reflection from a field of the Robolectric activity shadow.
		assertTrue((Boolean) ReflectionHelpers.getField(shadowOf(home), "isTaskMovedToBack"));
	}
}
