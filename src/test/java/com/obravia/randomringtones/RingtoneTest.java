/*
 * Checks how the ringtone follows the random list stored as selectedList in the config
 * preferences. Each test instance inserts a Rock list before the app starts. The songs written by
 * home get ids 1, 2, 3 in the order given, and the links use these ids. App.ringtone reads the
 * chosen id back from the system setting, with 0 meaning none.
 */
package com.obravia.randomringtones;

import static com.obravia.randomringtones.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.obravia.randomringtones.bean.Song;
import com.obravia.randomringtones.db.dao.SongListDao;
import com.obravia.randomringtones.db.dao.SongListDetailDao;
import com.obravia.randomringtones.engine.Ringtone;
import com.obravia.randomringtones.engine.SongProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SongListDetailDao links = new SongListDetailDao(app);
	/**
	 * Built with each test instance, before home starts the app; its id feeds the links and
	 * selectedList.
	 */
	private final int rock = (int) new SongListDao(app).insert("Rock");

	private void chooseRandomList(int list) {
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putInt("selectedList", list).commit();
	}

	private void startWithRockOfTwoOfThreeSongs() throws Exception {
		links.insert(rock, 1);
		links.insert(rock, 2);
		chooseRandomList(rock);
		home("Alice - Morning.wav", "Bob - Evening.wav", "Night.wav");
	}

	/** The ringtone, checked to be one of songs 1 and 2 and marked a ringtone in the media store. */
	private long ringtoneOfRock() {
		long id = ringtone();
		// Only songs 1 and 2 are in Rock, so song 3 must never be picked.
		assertTrue(id == 1 || id == 2);
		// Looks the chosen file up by path to check that its media store row is marked as a
		// ringtone.
		Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.MediaColumns.DATA + "=?",
				new String[] {SongProvider.allSongs.get((int) id - 1).getUrl()}, null);
		assertTrue(row.moveToFirst());
		assertEquals(id, row.getLong(0));
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
		row.close();
		return id;
	}

	@Test
	public void randomSongOfTheChosenListBecomesTheRingtone() throws Exception {
		startWithRockOfTwoOfThreeSongs();
		Set<Long> seen = new HashSet<Long>();
		// With 30 picks from two songs, the chance of seeing only one is 2 × (1/2)^30 = 2^-29.
		for (int i = 0; i < 30; i++) {
			Ringtone.setRandomRingtone(app);
			seen.add(ringtoneOfRock());
		}
		assertEquals(2, seen.size());
	}

	@Test
	public void eachEndedCallSetsANewRandomRingtone() throws Exception {
		startWithRockOfTwoOfThreeSongs();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		Set<Long> seen = new HashSet<Long>();
		for (int i = 0; i < 30; i++) {
			long before = ringtone();
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
			// Ringing alone leaves the ringtone as it was; only the return to idle changes it.
			assertEquals(before, ringtone());
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
			seen.add(ringtoneOfRock());
		}
		assertEquals(2, seen.size());
	}

	@Test
	public void ringtoneStaysWithoutAChosenListOrSongsInIt() throws Exception {
		links.insert(rock, 1);
		home("Alice - Morning.wav");
		// With no selectedList stored, nothing is set.
		Ringtone.setRandomRingtone(app);
		assertEquals(0, ringtone());

		// List 1 has no links here, so choosing it also sets nothing.
		chooseRandomList(1);
		Ringtone.setRandomRingtone(app);
		assertEquals(0, ringtone());
	}

	@Test
	public void songWhoseFileIsGoneLosesItsLinksAndIsNotSet() throws Exception {
		links.insert(rock, 1);
		links.insert(1, 1);
		chooseRandomList(rock);
		home("Alice - Morning.wav");
		// Deleting the only linked song's file drops it from the rescan, and both of its links go
		// with it.
		new File(SongProvider.addedSongs.get(0).getUrl()).delete();
		Ringtone.setRandomRingtone(app);
		assertEquals(0, ringtone());
		assertTrue(links.queryAll().isEmpty());
	}

	@Test
	public void libraryMarksAddedSongsAndDropsLinksToSongsNoLongerOnThePhone() throws Exception {
		links.insert(rock, 1);
		links.insert(rock, 2);
		links.insert(1, 2);
		home("Alice - Morning.wav", "Bob - Evening.wav");
		new File(SongProvider.allSongs.get(1).getUrl()).delete();
		// After Bob's file is deleted, the rescan leaves only Alice in allSongs and drops song 2's
		// links from Rock and from list 1.
		SongProvider.checkAndSetSongs(app, null);

		assertEquals(1, SongProvider.allSongs.size());
		Song alice = SongProvider.addedSongs.get(0);
		assertEquals("Morning", alice.getTitle());
		assertTrue(alice.isAdded());
		assertEquals(1, SongProvider.addedSongs.size());
		assertEquals(1, links.queryAll().size());
		assertEquals(1, links.query(rock).get(0).getS_id());
	}
}
