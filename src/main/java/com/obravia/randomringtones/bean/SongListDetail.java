/*
 * Plain serializable row holder linking a list to a song; each link has its own _id, so one song
 * can sit in several lists.
 */
package com.obravia.randomringtones.bean;

import java.io.Serializable;

/** One song (s_id) in one song list (sl_id). */
public class SongListDetail implements Serializable {
	private int _id;
	private int sl_id;
	private int s_id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getSl_id() {
		return sl_id;
	}

	public void setSl_id(int sl_id) {
		this.sl_id = sl_id;
	}

	public int getS_id() {
		return s_id;
	}

	public void setS_id(int s_id) {
		this.s_id = s_id;
	}
}
