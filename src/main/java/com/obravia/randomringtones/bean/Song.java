package com.obravia.randomringtones.bean;

import java.io.Serializable;

/**
 * A song of the media store. Two songs are equal when their _id is, so copies that travel in
 * Intent extras still match the songs a list holds.
 */
public class Song implements Serializable {
	private int _id;
	private String title;
	private String artist;
	private String url;
	private boolean added;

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

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Song && ((Song) o)._id == _id;
	}

	@Override
	public int hashCode() {
		return _id;
	}
}
