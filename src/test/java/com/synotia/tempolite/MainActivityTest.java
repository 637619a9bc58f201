/*
 * Robolectric tests of the start screen. They cover launching from the launcher entry, the help
 * and upgrade menu actions, the crash handler and loading the theme colours. Each test builds a
 * fresh MainActivity through start(). Each menu click is followed by Screens.next, which builds
 * the activity the click started so its contents can be checked.
 */
package com.synotia.tempolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private MainActivity start() {
		// getLaunchIntentForPackage resolves the launcher activity declared in the manifest, so
		// the assertion below checks the manifest entry and not just the class.
		Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so onResume has already
		// filled in the song views.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theLauncherOpensTheStartScreenWithItsHintInTheThemeColours() {
		// Clears any chosen song first, so the hint is shown and not a song left over from
		// earlier.
		Utils.getInstance().setChosenSong(null);
		MainActivity main = start();
		assertEquals(mApp.getString(R.string.no_song_chosen), text(main, R.id.chosenSongTitle));
		// getCurrentTextColor returns the int colour, which must equal the one Constants.init
		// loaded for the dark theme.
		assertEquals(Constants.text_color, ((TextView) main.findViewById(R.id.chosenSongTitle)).getCurrentTextColor());
	}

	@Test
	public void eachHelpSectionShowsItsOwnTitleImageAndText() {
		MainActivity main = start();
		// The four arrays are parallel: index i pairs a menu item with the title, text and image
		// its help section must show, and i is also the expected section string, so i = 2 is the
		// configuration item and "2".
		int[] items = {R.id.action_help_overview, R.id.action_help_display, R.id.action_help_configuration, R.id.action_help_tempo};
		int[] titles = {R.string.help_overview_title, R.string.help_display_title, R.string.help_configuration_title, R.string.help_tempo_title};
		int[] texts = {R.string.help_overview, R.string.help_display, R.string.help_configuration, R.string.help_tempo};
		int[] images = {R.drawable.help_overview, R.drawable.help_display, R.drawable.help_configuration, R.drawable.help_tempo};
		for (int i = 0; i < 4; i++) {
			main.onOptionsItemSelected(new RoboMenuItem(items[i]));
			HelpSectionActivity help = Screens.next(main, HelpSectionActivity.class);
			assertEquals(String.valueOf(i), help.getIntent().getStringExtra("help_section"));
			assertEquals(mApp.getString(titles[i]), help.getActionBar().getTitle());
			assertEquals(mApp.getString(texts[i]), text(help, R.id.helpText));
			// The image is checked by the resource id its background drawable was created from,
			// not by its pixels.
			BitmapDrawable image = (BitmapDrawable) ((ImageView) help.findViewById(R.id.helpImage)).getBackground();
			assertEquals(images[i], shadowOf(image).getCreatedFromResId());

			// Pressing home on the help screen must finish it.
			help.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			assertTrue(help.isFinishing());
		}
	}

	@Test
	public void upgradeOpensTheFullVersionInTheStoreThatInstalledTheApp() {
		MainActivity main = start();
		// Parallel arrays: the installer recorded in round i decides which store page the upgrade
		// button must open, following Utils.isGoogleMarket.
		String[] installers = {"com.android.vending", "com.amazon.venezia"};
		String[] pages = {"market://details?id=com.synotia.tempo", "amzn://apps/android?p=com.synotia.tempo"};
		for (int i = 0; i < 2; i++) {
			// Changes the installer recorded for the running app, which isGoogleMarket reads on
			// every call.
			mApp.getPackageManager().setInstallerPackageName(mApp.getPackageName(), installers[i]);
			main.onOptionsItemSelected(new RoboMenuItem(R.id.action_upgrade));
			UpgradeActivity upgrade = Screens.next(main, UpgradeActivity.class);
			upgrade.findViewById(R.id.upgradeButton).performClick();
			// The store page itself is not opened; only the VIEW intent that the button started is
			// inspected.
			Intent store = shadowOf(upgrade).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(pages[i], store.getDataString());
		}
	}

	@Test
	public void anUncaughtExceptionIsWrittenToAStacktraceFile() throws Exception {
		// Marks external storage as mounted, since the report is expected in the app's external
		// files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<Throwable> passedOn = new ArrayList<>();
		// Set before start() so the test can see that the app's handler, installed in onCreate,
		// still passes the exception on to the handler that was there before it.
		Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> passedOn.add(exception));
		MainActivity main = start();
		IllegalStateException crash = new IllegalStateException("boom");
		// Calls the handler directly on the test thread instead of throwing, so nothing actually
		// crashes.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(Collections.singletonList(crash), passedOn);

		File[] reports = main.getExternalFilesDir(null).listFiles();
		assertEquals(1, reports.length);
		// Exactly one report, named tempo, then digits, then .stacktrace, such as
		// tempo1234.stacktrace.
		assertTrue(reports[0].getName().matches("tempo\\d+\\.stacktrace"));
		String trace = new String(Files.readAllBytes(reports[0].toPath()));
		assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
		// The trace contains frames of this test class because the exception was created here.
		assertTrue(trace.contains("at com.synotia.tempolite.MainActivityTest"));
	}

	@Test
	public void initLoadsTheThemesOwnColoursAndTheSelectedTextColour() {
		// Parallel arrays: for theme i, colours[i] lists the expected background, default text and
		// checked text colour resources.
		int[] themes = {Constants.LIGHT_THEME, Constants.DARK_THEME};
		int[][] colours = {
				{R.color.light_background, R.color.light_text_color, R.color.light_text_color_selected},
				{R.color.dark_background, R.color.dark_text_color, R.color.dark_text_color_selected}};
		for (int i = 0; i < 2; i++) {
			Constants.init(mApp, themes[i]);
			assertEquals(mApp.getColor(colours[i][0]), Constants.background_color);
			ColorStateList textColours = Constants.getTextColorStateList();
			assertEquals(mApp.getColor(colours[i][1]), textColours.getDefaultColor());
			// Asking for the state_checked colour must give the selected text colour of that
			// theme.
			assertEquals(mApp.getColor(colours[i][2]), textColours.getColorForState(new int[] {android.R.attr.state_checked}, 0));
		}
	}
}
