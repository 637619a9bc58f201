/*
 * A song's title and integer tempo, changed in place by Utils.editSong.
 */
package com.synotia.tempolite.data;

public class Song {
	public String mTitle;
	public int mTempo;

	public Song(String title, int tempo) {
		mTitle = title;
		mTempo = tempo;
	}
}
