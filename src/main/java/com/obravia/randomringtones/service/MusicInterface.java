package com.obravia.randomringtones.service;

import com.obravia.randomringtones.bean.Song;

/** What the screens ask of MusicService through its binder. */
public interface MusicInterface {
	void play(Song song);

	void pause();

	void toContinue();

	void seekTo(int position);

	boolean isPlaying();

	boolean hasPlayedOnce();

	Song getCurrentSong();
}
