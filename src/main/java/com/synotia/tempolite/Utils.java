package com.synotia.tempolite;

import android.content.Context;

import com.synotia.tempolite.data.Setlist;
import com.synotia.tempolite.data.Song;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds the setlists in memory. There is always at least one setlist.
 */
public class Utils {
	private static Utils sInstance;

	private final ArrayList<Setlist> mSetlists = new ArrayList<Setlist>();
	private int mCurrentSetlistIndex = 0;
	private Song mChosenSong;

	private Utils() {
		mSetlists.add(new Setlist("My setlist"));
	}

	public static Utils getInstance() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	/** False only when Amazon's appstore installed the app. */
	public static boolean isGoogleMarket(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return !"com.amazon.venezia".equals(installer);
	}

	public ArrayList<Setlist> getSetlists() {
		return mSetlists;
	}

	public int getCurrentSetlistIndex() {
		return mCurrentSetlistIndex;
	}

	public void setCurrentSetlistIndex(int index) {
		mCurrentSetlistIndex = index;
	}

	/** Position -1 appends a new setlist; any other position renames that setlist. */
	public void editSetlist(String title, int position) {
		if (position == -1) {
			mSetlists.add(new Setlist(title));
		} else {
			mSetlists.get(position).mTitle = title;
		}
	}

	public void removeSetlist(int position) {
		Setlist current = mSetlists.get(mCurrentSetlistIndex);
		mSetlists.remove(position);
		keepCurrent(current);
	}

	public void changeSetlistOrder(int from, int to) {
		Setlist current = mSetlists.get(mCurrentSetlistIndex);
		mSetlists.add(to, mSetlists.remove(from));
		keepCurrent(current);
	}

	// The current setlist stays current; once it is gone, the first one is.
	private void keepCurrent(Setlist current) {
		mCurrentSetlistIndex = Math.max(mSetlists.indexOf(current), 0);
	}

	/** Position -1 appends a song to the setlist with that id; any other position changes that song. */
	public void editSong(UUID setlistId, String title, int tempo, int position) {
		for (Setlist setlist : mSetlists) {
			if (setlist.mId.equals(setlistId)) {
				if (position == -1) {
					setlist.mSongs.add(new Song(title, tempo));
				} else {
					Song song = setlist.mSongs.get(position);
					song.mTitle = title;
					song.mTempo = tempo;
				}
			}
		}
	}

	public Song getChosenSong() {
		return mChosenSong;
	}

	public void setChosenSong(Song song) {
		mChosenSong = song;
	}
}
