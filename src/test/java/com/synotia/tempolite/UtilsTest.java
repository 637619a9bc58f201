/*
 * Robolectric tests of the Utils singleton's setlist bookkeeping and its installer check. Setlists
 * are appended to the shared list, so positions are counted from its end rather than from zero.
 */
package com.synotia.tempolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.synotia.tempolite.data.Setlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Utils mUtils = Utils.getInstance();
	private final ArrayList<Setlist> mSetlists = mUtils.getSetlists();

	private Setlist addSetlist(String title) {
		mUtils.editSetlist(title, -1);
		return mSetlists.get(mSetlists.size() - 1);
	}

	@Test
	public void removeAndReorderKeepTheCurrentSetlist() {
		Setlist a = addSetlist("A");
		Setlist b = addSetlist("B");
		Setlist c = addSetlist("C");
		int end = mSetlists.size() - 1;
		// Makes B current: with one setlist already there, A, B and C sit at 1, 2 and 3, end is 3
		// and B is at 2.
		mUtils.setCurrentSetlistIndex(end - 1);

		// Moving B up one swaps it with A, and the current index must move with B.
		mUtils.changeSetlistOrder(end - 1, end - 2);
		assertSame(b, mSetlists.get(mUtils.getCurrentSetlistIndex()));
		// Moving C to the front shifts B down by one, and the current index must follow it.
		mUtils.changeSetlistOrder(end, 0);
		assertSame(c, mSetlists.get(0));
		assertSame(b, mSetlists.get(mUtils.getCurrentSetlistIndex()));

		mUtils.removeSetlist(mSetlists.indexOf(a));
		assertFalse(mSetlists.contains(a));
		assertSame(b, mSetlists.get(mUtils.getCurrentSetlistIndex()));

		mUtils.removeSetlist(mSetlists.indexOf(b));
		// Removing the current setlist makes index 0 current.
		assertEquals(0, mUtils.getCurrentSetlistIndex());
	}

	@Test
	public void onlyAmazonsInstallerIsNotGoogleMarket() {
		Application app = RuntimeEnvironment.getApplication();
		// With no installer recorded, the installer is null, which is not the one excluded
		// package, so the check returns true.
		assertTrue(Utils.isGoogleMarket(app));
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
		assertFalse(Utils.isGoogleMarket(app));
	}
}
