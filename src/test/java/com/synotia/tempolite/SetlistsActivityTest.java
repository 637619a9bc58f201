/*
 * Robolectric tests of the setlists screen, opened from the start screen's menu. They drive it
 * through its list, its contextual action mode, the setlist editor and the drag handle, then check
 * the setlists held by the Utils singleton. Before each test there are at least three setlists,
 * and the screen is opened. That screen opens the songs screen at once, so setup takes that
 * started intent. Editors are opened with Screens.next and closed by clicking a button, and their
 * result is handed back with Screens.returnResult.
 */
package com.synotia.tempolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synotia.tempolite.data.Setlist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SetlistsActivityTest {

	private final Utils mUtils = Utils.getInstance();
	private final ArrayList<Setlist> mSetlists = mUtils.getSetlists();
	private SetlistsActivity mActivity;
	private ListView mList;

	@Before
	public void openSetlistsFromTheStartScreen() {
		// Adds only the setlists that are missing, so a list that already holds three or more is
		// left as it is.
		while (mSetlists.size() < 3) {
			mUtils.editSetlist("Setlist " + mSetlists.size(), -1);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_setlists));
		mActivity = Screens.next(main, SetlistsActivity.class);
		mList = (ListView) mActivity.findViewById(R.id.setlist);
		// The songs screen that the setlists screen opens at once; the tests work on the list below it.
		assertEquals(SongslistActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types the title into the setlist editor that was opened, presses the button and returns what it showed first. */
	private String closeEditor(String title, int button) {
		NewSetlistActivity editor = Screens.next(mActivity, NewSetlistActivity.class);
		// Reads the prefilled title before it is overwritten, so the edit test can check that the
		// editor opened with the old title.
		String shown = ((EditText) editor.findViewById(R.id.songTitle)).getText().toString();
		((EditText) editor.findViewById(R.id.songTitle)).setText(title);
		editor.findViewById(button).performClick();
		// Delivers the editor's result code and data to the setlists screen as the framework would
		// on return.
		Screens.returnResult(editor, mActivity);
		return shown;
	}

	private void longPress(int position) {
		// Calls the long-click listener directly; the tests expect this to start the action mode
		// that clickAction reads.
		mList.getOnItemLongClickListener().onItemLongClick(mList, mList.getChildAt(position), position, position);
	}

	private void clickAction(int id) throws Exception {
		// The action mode is read from the screen's private field by reflection, so its edit and
		// delete items can be pressed.
		Field field = SetlistsActivity.class.getDeclaredField("mActionMode");
		field.setAccessible(true);
		((ActionMode) field.get(mActivity)).getMenu().performIdentifierAction(id, 0);
	}

	@Test
	public void tappingARowMakesItCurrentAndOpensItsSongs() {
		// The row of the current setlist starts out checked.
		assertTrue(mList.isItemChecked(mUtils.getCurrentSetlistIndex()));
		mList.performItemClick(mList.getChildAt(1), 1, 1);
		assertEquals(1, mUtils.getCurrentSetlistIndex());
		SongslistActivity songs = Screens.next(mActivity, SongslistActivity.class);
		assertEquals(mSetlists.get(1).mTitle, songs.getActionBar().getTitle());
	}

	@Test
	public void addAppendsASetlistAndBackAddsNothing() {
		int count = mSetlists.size();
		mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		closeEditor("Friday", R.id.saveButton);
		mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		// An empty title is saved as the untitled_setlist string, and the back button in the third
		// round adds nothing, so three adds grow the count by 2.
		closeEditor("", R.id.saveButton);
		mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		closeEditor("Dropped", R.id.backButton);

		assertEquals(count + 2, mSetlists.size());
		assertEquals("Friday", mSetlists.get(count).mTitle);
		assertEquals(mActivity.getString(R.string.untitled_setlist), mSetlists.get(count + 1).mTitle);
		assertEquals(count + 2, mList.getCount());
	}

	@Test
	public void editRenamesTheOneSelectedSetlist() throws Exception {
		Setlist setlist = mSetlists.get(1);
		int count = mSetlists.size();
		longPress(1);
		clickAction(R.id.action_edit);
		// closeEditor returns the editor's prefilled text, which must be the setlist's old title.
		assertEquals(setlist.mTitle, closeEditor("Renamed", R.id.saveButton));
		assertEquals("Renamed", setlist.mTitle);
		// Renaming keeps the same object at the same position.
		assertSame(setlist, mSetlists.get(1));
		assertEquals(count, mSetlists.size());
	}

	@Test
	public void deleteRemovesTheSelectedButNeverAll() throws Exception {
		Setlist doomed = mSetlists.get(1);
		int count = mSetlists.size();
		longPress(1);
		clickAction(R.id.action_delete);
		assertFalse(mSetlists.contains(doomed));
		assertEquals(count - 1, mList.getCount());

		// Starts the mode on row 0 and then checks every other row, so all setlists are selected.
		// Delete must then refuse with a message: with count 3, two remain after the first delete
		// and two are still there.
		longPress(0);
		for (int i = 1; i < mList.getCount(); i++) {
			mList.setItemChecked(i, true);
		}
		clickAction(R.id.action_delete);
		assertEquals(mActivity.getString(R.string.msg_at_least_one_setlist),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(count - 1, mSetlists.size());
	}

	@Test
	public void draggingTheHandleMovesTheSetlistAndKeepsTheCurrentOne() {
		Setlist dragged = mSetlists.get(0);
		mUtils.setCurrentSetlistIndex(0);
		View handle = mList.getChildAt(0).findViewById(R.id.dragImage);
		int[] at = new int[2];
		handle.getLocationInWindow(at);
		// The centre of row 0's drag handle in window coordinates, where the touch goes down.
		float x = at[0] + handle.getWidth() / 2f;
		float y = at[1] + handle.getHeight() / 2f;
		float rowHeight = mList.getChildAt(0).getHeight();
		View decor = mActivity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 20; step++) {
			// Twenty moves 16 ms apart carry the finger 2.2 row heights down in equal steps of
			// 0.11 row height each.
			decor.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + step * rowHeight * 2.2f / 20, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y + rowHeight * 2.2f, 0));
		// Runs main-thread tasks one at a time while the clock advances 100 frames of 16 ms, 1.6 s
		// in all, so work the list schedules after the drop can finish.
		for (int frame = 0; frame < 100; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Dropped 2.2 rows lower, setlist 0 must end up at index 2, and because it was current the
		// current index must follow it to 2.
		assertEquals(2, mSetlists.indexOf(dragged));
		assertEquals(2, mUtils.getCurrentSetlistIndex());
	}

	@Test
	public void collapseClosesTheSetlistsScreen() {
		// The collapse action must finish the screen.
		mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_collapse));
		assertTrue(mActivity.isFinishing());
	}
}
