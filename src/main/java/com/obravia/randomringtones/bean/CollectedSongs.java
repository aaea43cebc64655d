/*
 * Plain row holder: a record's own _id and the song id s_id it refers to.
 */
package com.obravia.randomringtones.bean;

public class CollectedSongs {
	private int _id;
	private int s_id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getS_id() {
		return s_id;
	}

	public void setS_id(int s_id) {
		this.s_id = s_id;
	}
}
