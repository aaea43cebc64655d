/*
 * Owns one MediaPlayer for the service's life and hands screens a MusicBinder, the MusicInterface
 * returned from onBind. play resets the player and prepares it synchronously, and records the song
 * only once it has prepared. play and toContinue restart the sendProgress loop on the service's
 * own handler, which posts the duration and position to HomeActivity.handler every 500 ms while
 * the player is playing.
 */
package com.obravia.randomringtones.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obravia.randomringtones.HomeActivity;
import com.obravia.randomringtones.bean.Song;

import java.io.IOException;

/**
 * Plays one song at a time and, while it plays, sends HomeActivity.handler its duration and
 * position every half second, and once more when it has paused or ended.
 */
public class MusicService extends Service {
	private static final String TAG = "MusicService";
	private MediaPlayer player;
	private Song currentSong;
	private Handler handler = new Handler();
	private Runnable sendProgress = new Runnable() {
		@Override
		public void run() {
			Message msg = HomeActivity.handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("duration", player.getDuration());
			data.putInt("currentPosition", player.getCurrentPosition());
			msg.setData(data);
			HomeActivity.handler.sendMessage(msg);
			// After a pause or the end, this run still sends the final position but does not
			// repost, so the loop stops until startProgress runs again.
			if (player.isPlaying())
				handler.postDelayed(this, 500);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MusicBinder();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sendProgress);
		player.release();
		super.onDestroy();
	}

	private void startProgress() {
		// Removing first keeps a single loop; two plays in a row would otherwise double the
		// messages.
		handler.removeCallbacks(sendProgress);
		handler.post(sendProgress);
	}

	class MusicBinder extends Binder implements MusicInterface {

		@Override
		public void play(Song song) {
			player.reset();
			try {
				player.setDataSource(song.getUrl());
				player.prepare();
			} catch (IOException e) {
				Log.e(TAG, "cannot play " + song.getUrl(), e);
				// On failure the previous song stays current and no progress is sent.
				return;
			}
			currentSong = song;
			player.start();
			startProgress();
		}

		@Override
		public void pause() {
			player.pause();
		}

		@Override
		public void toContinue() {
			player.start();
			startProgress();
		}

		@Override
		public void seekTo(int position) {
			player.seekTo(position);
		}

		@Override
		public boolean isPlaying() {
			return player.isPlaying();
		}

		@Override
		public boolean hasPlayedOnce() {
			return currentSong != null;
		}

		@Override
		public Song getCurrentSong() {
			return currentSong;
		}
	}
}
