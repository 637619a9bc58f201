/*
 * A titled, ordered list of songs whose random UUID is fixed once it is created.
 */
package com.synotia.tempolite.data;

import java.util.ArrayList;
import java.util.UUID;

public class Setlist {
	public String mTitle;
	public final UUID mId = UUID.randomUUID();
	public final ArrayList<Song> mSongs = new ArrayList<Song>();

	public Setlist(String title) {
		mTitle = title;
	}
}
