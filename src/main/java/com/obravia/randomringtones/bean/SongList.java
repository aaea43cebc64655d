/*
 * Plain row holder for a song list: its row id _id and its title.
 */
package com.obravia.randomringtones.bean;

public class SongList {
	private int _id;
	private String title;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
