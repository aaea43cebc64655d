/*
 * Robolectric tests for the screens that list songs: all songs, added songs, a single song list,
 * and the chooser that picks songs to add or delete. Each test gets its own Rock list, links songs
 * to lists through the detail DAO, starts the home screen with song file names and opens the next
 * screen from its clicks. Star clicks and chooser results go through dialogs and activity results.
 * Toasts, rows and stored links are then compared, after waiting for the progress bar to hide
 * wherever a screen reloads its list.
 */
package com.obravia.randomringtones;

import static com.obravia.randomringtones.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.SongProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SongListDetailDao links = new SongListDetailDao(app);
	/**
	 * JUnit makes a new instance for each test, so this insert runs before every test and rock
	 * holds the id returned for the new list.
	 */
	private final int rock = (int) new SongListDao(app).insert("Rock");

	private static ListView songs(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_total_song);
	}

	private static void star(Activity screen, int position) {
		row(songs(screen), position).findViewById(R.id.iv_is_added).performClick();
		idle();
	}

	private static void waitForRefresh(Activity screen) throws InterruptedException {
		// Polls until the progress bar is no longer visible, so that checks made after a star
		// action see the reloaded list.
		waitFor(() -> screen.findViewById(R.id.pb_searching).getVisibility() != View.VISIBLE);
	}

	private void chooseRandomList(int list) {
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putInt("selectedList", list).commit();
	}

	private ItemSongListActivity openRock(HomeActivity home) {
		// Row 0 is the default list and Rock is the next row, hence position 1.
		tap((ListView) home.findViewById(R.id.lv_song_lists), 1);
		return open(home, ItemSongListActivity.class);
	}

	@Test
	public void allSongsShowArtistsPlayAddAndRemoveThroughTheStar() throws Exception {
		chooseRandomList(rock);
		HomeActivity home = home("Alice - Morning.wav", "Night.wav");
		home.findViewById(R.id.rl_total_song).performClick();
		TotalSongListActivity total = open(home, TotalSongListActivity.class);
		assertEquals("Alice", text(row(songs(total), 0), R.id.tv_song_artist));
		// Night.wav has no artist part before a dash, so its row shows the fallback artist label.
		assertEquals("未知歌手", text(row(songs(total), 1), R.id.tv_song_artist));
		tap(songs(total), 1);
		assertEquals("Night", HomeActivity.mi.getCurrentSong().getTitle());

		star(total, 1);
		assertEquals("添加至", shadowOf(dialog()).getTitle());
		// Item 1 of the add dialog is Rock, which follows the default list in the order checked
		// later for the remove dialog.
		shadowOf(dialog()).clickOnItem(1);
		confirm();
		waitForRefresh(total);
		assertEquals("已添加至Rock列表", toast());
		assertEquals(1, links.query(rock).size());
		// Night is the second song, so its link to Rock carries song id 2; because Rock is the
		// random list, the ringtone check also expects 2.
		assertEquals(2, links.query(rock).get(0).getS_id());
		assertEquals(2, ringtone());
		assertTrue(SongProvider.allSongs.get(1).isAdded());

		// Once Night is in a list, its star opens the remove options instead of the add dialog.
		star(total, 1);
		assertEquals("删除选项", shadowOf(dialog()).getTitle());
		shadowOf(dialog()).clickOnItem(0);
		confirm();
		waitForRefresh(total);
		assertEquals("已从Rock列表中删除", toast());
		assertTrue(links.query(rock).isEmpty());
	}

	@Test
	public void addedSongsPlayAndRemoveFromTickedListsOnly() throws Exception {
		links.insert(1, 1);
		links.insert(rock, 1);
		HomeActivity home = home("Alice - Morning.wav", "Night.wav");
		home.findViewById(R.id.rl_added_song).performClick();
		AddedSongListActivity added = open(home, AddedSongListActivity.class);
		// Song 1 is linked to two lists but is counted once, and the adapter adds one row beyond
		// the songs.
		assertEquals(1, songs(added).getAdapter().getCount() - 1);
		tap(songs(added), 0);
		assertEquals("Morning", HomeActivity.mi.getCurrentSong().getTitle());

		star(added, 0);
		// The remove dialog names every list in order; item 1 ticks only Rock, so the default list
		// keeps its link.
		assertArrayEquals(new CharSequence[] {"默认列表", "Rock"}, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(1);
		confirm();
		waitForRefresh(added);
		assertTrue(links.query(rock).isEmpty());
		assertEquals(1, links.query(1).size());
	}

	@Test
	public void songListScreenSetsRandomListAndRemovesARow() throws Exception {
		links.insert(rock, 1);
		links.insert(rock, 2);
		links.insert(rock, 3);
		HomeActivity home = home("Alice - Morning.wav", "Bob - Evening.wav", "Night.wav");
		ItemSongListActivity item = openRock(home);
		assertEquals("Rock", text(item, R.id.tv_title));
		assertEquals("Evening", text(row(songs(item), 1), R.id.tv_song_title));
		tap(songs(item), 1);
		assertEquals("Evening", HomeActivity.mi.getCurrentSong().getTitle());

		item.findViewById(R.id.iv_set_cur).performClick();
		// The first click stores rock as the random list, and the second stores 0; reading it back
		// with a default of -1 shows that 0 was written, not removed.
		assertEquals(rock, app.getSharedPreferences("config", 0).getInt("selectedList", 0));
		assertNotEquals(0, ringtone());
		item.findViewById(R.id.iv_set_cur).performClick();
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("selectedList", -1));

		// Morning leaves the phone and a call ends, so its row leaves the database, not the screen.
		new File(SongProvider.allSongs.get(0).getUrl()).delete();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Row 1 is Evening, and starring it removes it at once. Morning's link was already dropped
		// when the call ended, so Rock keeps 1 of its 3 links.
		row(songs(item), 1).findViewById(R.id.iv_is_added).performClick();
		assertEquals("已从Rock列表中删除", toast());
		assertEquals(1, links.query(rock).size());
		// A song that has been the ringtone is titled by its file name.
		assertTrue(text(row(songs(item), 0), R.id.tv_song_title).startsWith("Night"));
		row(songs(item), 0).findViewById(R.id.iv_is_added).performClick();
		assertTrue(links.query(rock).isEmpty());
	}

	@Test
	public void songListScreenAddsAndRemovesChosenSongs() throws Exception {
		links.insert(rock, 1);
		links.insert(1, 1);
		HomeActivity home = home("Alice - Morning.wav", "Bob - Evening.wav", "Night.wav");
		ItemSongListActivity item = openRock(home);

		item.findViewById(R.id.rl_add).performClick();
		// Peeking leaves the intent queued, so the request is kept for receiveResult and is still
		// there to start the chooser.
		Intent request = shadowOf(item).peekNextStartedActivity();
		ChooseSongToAddOrDeleteActivity chooser = open(item, ChooseSongToAddOrDeleteActivity.class);
		chooser.findViewById(R.id.btn_is_choose_all).performClick();
		chooser.findViewById(R.id.btn_sure).performClick();
		shadowOf(item).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		// Choose all adds 2 songs to the one Rock already held, giving 3 links.
		assertEquals("已添加2首歌曲", toast());
		assertEquals(3, links.query(rock).size());

		item.findViewById(R.id.rl_delete).performClick();
		request = shadowOf(item).peekNextStartedActivity();
		chooser = open(item, ChooseSongToAddOrDeleteActivity.class);
		// In delete mode the chooser lists all 3 of Rock's songs. Ticking row 0, Morning, leaves 2
		// in Rock, while the default list's link to Morning stays.
		assertEquals(3, songs(chooser).getAdapter().getCount());
		row(songs(chooser), 0).findViewById(R.id.iv_if_add).performClick();
		chooser.findViewById(R.id.btn_sure).performClick();
		shadowOf(item).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		assertEquals("已删除1首歌曲", toast());
		assertEquals(2, links.query(rock).size());
		assertEquals(1, links.query(1).size());
		assertEquals("Evening", text(row(songs(item), 0), R.id.tv_song_title));
	}

	@Test
	public void chooserTicksSelectsAllOrNoneAndCancelReturnsNothing() throws Exception {
		HomeActivity home = home("Alice - Morning.wav", "Bob - Evening.wav", "Night.wav");
		ItemSongListActivity item = openRock(home);
		item.findViewById(R.id.rl_add).performClick();
		ChooseSongToAddOrDeleteActivity chooser = open(item, ChooseSongToAddOrDeleteActivity.class);
		View tick = row(songs(chooser), 1).findViewById(R.id.iv_if_add);
		tick.performClick();
		assertEquals("已选择1项", text(chooser, R.id.tv_has_selected));
		// The row is fetched again so the check sees the tick's current background, the orange
		// selected drawable.
		assertEquals(R.drawable.desktop_orange_selected, shadowOf(
				row(songs(chooser), 1).findViewById(R.id.iv_if_add).getBackground()).getCreatedFromResId());
		row(songs(chooser), 1).findViewById(R.id.iv_if_add).performClick();
		assertEquals("已选择0项", text(chooser, R.id.tv_has_selected));

		// The choose-all button toggles: the first click selects all 3 and relabels the button,
		// and the second clears them and restores its label.
		chooser.findViewById(R.id.btn_is_choose_all).performClick();
		assertEquals("已选择3项", text(chooser, R.id.tv_has_selected));
		assertEquals("全不选", text(chooser, R.id.btn_is_choose_all));
		chooser.findViewById(R.id.btn_is_choose_all).performClick();
		assertEquals("已选择0项", text(chooser, R.id.tv_has_selected));
		assertEquals("全选", text(chooser, R.id.btn_is_choose_all));
		row(songs(chooser), 2).findViewById(R.id.iv_if_add).performClick();
		chooser.findViewById(R.id.btn_sure).performClick();
		// The selection comes back as a serializable extra, so it is cast to a song list without a
		// check.
		List<Song> chosen = (List<Song>) shadowOf(chooser).getResultIntent()
				.getSerializableExtra("selectedSongs");
		// The chooser was opened from the add button, so it answers RESULT_ADD with only Night,
		// the one ticked row.
		assertEquals(ChooseSongToAddOrDeleteActivity.RESULT_ADD, shadowOf(chooser).getResultCode());
		assertEquals("Night", chosen.get(0).getTitle());
		assertEquals(1, chosen.size());

		item.findViewById(R.id.rl_add).performClick();
		chooser = open(item, ChooseSongToAddOrDeleteActivity.class);
		chooser.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertNull(shadowOf(chooser).getResultIntent());
		assertTrue(chooser.isFinishing());
	}
}
