/*
 * Robolectric tests of the songs screen, reached through the start screen and the setlists screen.
 * Before each test a new setlist with two songs is made current. The tests cover choosing a song
 * and how the start screen then shows it, adding songs with the tempo held in range, and editing a
 * song in place. Row texts are read only after forcing onResume and idling the main looper,
 * because the adapter is told about changes only in onResume.
 */
package com.synotia.tempolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.synotia.tempolite.data.Setlist;
import com.synotia.tempolite.data.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SongslistActivityTest {

	private final Utils mUtils = Utils.getInstance();
	private Setlist mSetlist;
	private ActivityController<MainActivity> mMain;
	private SetlistsActivity mSetlistsScreen;
	private SongslistActivity mSongs;
	private ListView mList;

	@Before
	public void openTheSongsOfANewSetlist() {
		// Appends a new setlist every time and makes it current, so each test works on its own two
		// songs at positions 0 and 1.
		mUtils.editSetlist("Songs", -1);
		mUtils.setCurrentSetlistIndex(mUtils.getSetlists().size() - 1);
		mSetlist = mUtils.getSetlists().get(mUtils.getCurrentSetlistIndex());
		mUtils.editSong(mSetlist.mId, "First", 100, -1);
		mUtils.editSong(mSetlist.mId, "Second", 120, -1);

		// The controller is kept so the start screen can later be paused and resumed.
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
		mMain.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_setlists));
		mSetlistsScreen = Screens.next(mMain.get(), SetlistsActivity.class);
		// The setlists screen opens the songs of the current setlist by itself, and that is the
		// setlist made above.
		mSongs = Screens.next(mSetlistsScreen, SongslistActivity.class);
		mList = (ListView) mSongs.findViewById(R.id.songlist);
	}

	private String row(int position, int textId) {
		// Calls onResume so notifyDataSetChanged runs, then idles the looper so the list lays out
		// its rows before a child is read.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(mSongs);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) mList.getChildAt(position).findViewById(textId)).getText().toString();
	}

	private EditSongActivity longPress(int position) {
		// The long press starts the editor directly, so this builds the editor from that started
		// intent.
		mList.getOnItemLongClickListener().onItemLongClick(mList, mList.getChildAt(position), position, position);
		return Screens.next(mSongs, EditSongActivity.class);
	}

	private void type(EditSongActivity editor, String title, String tempo, int button) {
		((EditText) editor.findViewById(R.id.songTitleText)).setText(title);
		((EditText) editor.findViewById(R.id.songTempo)).setText(tempo);
		editor.findViewById(button).performClick();
	}

	@Test
	public void tappingASongChoosesItAndClosesBothListsForTheStartScreen() {
		assertEquals("Songs", mSongs.getActionBar().getTitle());
		assertEquals("Second", row(1, android.R.id.text1));
		// The second line of each row carries the formatted tempo.
		assertEquals("120 BPM", row(1, android.R.id.text2));

		mList.performItemClick(mList.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(mSongs).getResultCode());
		assertTrue(mSongs.isFinishing());
		assertSame(mSetlist.mSongs.get(1), mUtils.getChosenSong());
		// Handing RESULT_OK back must make the setlists screen finish too, leaving the start
		// screen on top.
		Screens.returnResult(mSongs, mSetlistsScreen);
		assertTrue(mSetlistsScreen.isFinishing());

		// Pausing and resuming the start screen runs onResume again, which reads the chosen song.
		mMain.pause().resume();
		assertEquals("Second", ((TextView) mMain.get().findViewById(R.id.chosenSongTitle)).getText().toString());
		assertEquals("120 BPM", ((TextView) mMain.get().findViewById(R.id.chosenSongTempo)).getText().toString());
	}

	@Test
	public void addAppendsASongWithItsTempoKeptInRange() {
		mSongs.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		EditSongActivity editor = Screens.next(mSongs, EditSongActivity.class);
		// The add path sends no position extra, unlike a long press.
		assertFalse(editor.getIntent().hasExtra("position"));
		type(editor, "Slow one", "5", R.id.saveButton);

		assertEquals(3, mSetlist.mSongs.size());
		assertEquals("Slow one", row(2, android.R.id.text1));
		// A typed 5 is stored as 10, the lowest tempo the save keeps.
		assertEquals(10, mSetlist.mSongs.get(2).mTempo);

		mSongs.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		type(Screens.next(mSongs, EditSongActivity.class), "Too fast", "99999999999", R.id.saveButton);
		// 99999999999 does not fit in an int, yet it is saved as 400, the highest tempo kept.
		assertEquals(400, mSetlist.mSongs.get(3).mTempo);
	}

	@Test
	public void editChangesTheSongInPlaceAndBackChangesNothing() {
		EditSongActivity editor = longPress(0);
		assertEquals("First", ((EditText) editor.findViewById(R.id.songTitleText)).getText().toString());
		// The editor is prefilled from the long-press extras, including the fixed 4/4 meter.
		assertEquals("100", ((EditText) editor.findViewById(R.id.songTempo)).getText().toString());
		assertEquals("4/4", ((TextView) editor.findViewById(R.id.songMeter)).getText().toString());
		type(editor, "Opener", "999", R.id.saveButton);

		Song song = mSetlist.mSongs.get(0);
		assertEquals("Opener", row(0, android.R.id.text1));
		// 999 is over the range and is stored as 400.
		assertEquals(400, song.mTempo);
		// Editing changes the existing song object, and no song is added.
		assertEquals(2, mSetlist.mSongs.size());

		// Back after typing must throw the edit away, leaving the title and tempo as they were
		// saved.
		type(longPress(0), "Dropped", "60", R.id.backButton);
		assertEquals("Opener", row(0, android.R.id.text1));
		assertEquals(400, song.mTempo);
	}
}
