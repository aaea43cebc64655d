/*
 * Exercises playback through TotalSongListActivity's player bar and directly through
 * HomeActivity.mi, the MusicService binder. idleFor advances the main looper's clock. The 500 ms
 * progress messages and the end of App's three second WAV files therefore happen without real
 * waiting.
 */
package com.obravia.randomringtones;

import static com.obravia.randomringtones.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.obravia.randomringtones.engine.SongProvider;
import com.obravia.randomringtones.service.MusicInterface;
import com.obravia.randomringtones.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playerBarPlaysPausesSeeksAndFollowsTheService() throws Exception {
		HomeActivity home = home("Alice - Morning.wav", "Night.wav");
		home.findViewById(R.id.rl_total_song).performClick();
		TotalSongListActivity total = open(home, TotalSongListActivity.class);
		ImageView button = (ImageView) total.findViewById(R.id.iv_isplay);
		SeekBar bar = (SeekBar) total.findViewById(R.id.sb_progress);
		// Before any song has played, the button leaves the player stopped.
		button.performClick();
		assertFalse(HomeActivity.mi.isPlaying());

		tap((ListView) total.findViewById(R.id.lv_total_song), 0);
		// The file name splits at the dash, so the bar shows the title Morning.
		assertEquals("Morning", text(total, R.id.tv_singer));
		play(600);
		// After 600 ms a progress message has set the 3000 ms duration as max and a position of at
		// least 500.
		assertEquals(3000, bar.getMax());
		assertTrue(bar.getProgress() >= 500);
		assertEquals(R.drawable.btn_pause_song, icon(button));

		button.performClick();
		int paused = bar.getProgress();
		// Once paused, the loop sends one last message and stops, so 300 ms later the bar has not
		// moved.
		play(300);
		assertEquals(paused, bar.getProgress());
		assertEquals(R.drawable.btn_play_song, icon(button));
		bar.setProgress(900);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// A seek released while paused leaves the bar at 0 here.
		assertEquals(0, bar.getProgress());

		button.performClick();
		bar.setProgress(2000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		play(600);
		// From 2000 ms, 600 ms of play keeps the position at or past 2000.
		assertTrue(bar.getProgress() >= 2000);
		play(1500);
		// 1500 ms more goes past the 3000 ms end, so the bar sits at its max and the icon is back
		// to play.
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(R.drawable.btn_play_song, icon(button));
		button.performClick();
		// Pressing play after the end starts playing again.
		assertTrue(HomeActivity.mi.isPlaying());

		total.finish();
		home.findViewById(R.id.rl_total_song).performClick();
		// A new TotalSongListActivity shows the service's current song.
		assertEquals("Morning", text(open(home, TotalSongListActivity.class), R.id.tv_singer));
	}

	@Test
	public void musicServicePlaysPausesContinuesSeeksAndSwitchesSongs() throws Exception {
		home("Alice - Morning.wav", "Night.wav");
		MusicInterface mi = HomeActivity.mi;
		// A fresh service has no current song.
		assertFalse(mi.hasPlayedOnce());
		assertNull(mi.getCurrentSong());

		mi.play(SongProvider.allSongs.get(0));
		assertTrue(mi.isPlaying());
		assertTrue(mi.hasPlayedOnce());
		mi.pause();
		assertFalse(mi.isPlaying());
		mi.toContinue();
		assertTrue(mi.isPlaying());
		mi.seekTo(700);
		play(100);
		MediaPlayer player = ReflectionHelpers.getField(
				Phone.services.get(MusicService.class.getName()).get(), "player");
		// The service's player, read by reflection, has moved to at least the 700 ms seek.
		assertTrue(player.getCurrentPosition() >= 700);

		mi.play(SongProvider.allSongs.get(1));
		// play switches songs at once, and the current song follows.
		assertEquals("Night", mi.getCurrentSong().getTitle());
		assertTrue(mi.isPlaying());
	}
}
