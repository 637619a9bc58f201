/*
 * Shows the chosen song's title and tempo on the start screen and sends menu choices to the other
 * screens. onCreate sets the theme colours and a crash handler before it inflates the layout, so
 * the colours read from Constants are ready when the views are painted. onResume reads the chosen
 * song from the Utils singleton again on every return, so a song picked elsewhere appears when
 * this screen comes back. Each help entry goes through openHelp, which passes its section as a
 * string extra.
 */
package com.synotia.tempolite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.synotia.tempolite.data.Song;

/**
 * The start screen: shows the chosen song and opens the other screens from its menu.
 */
public class MainActivity extends Activity {

	private TextView mSongTitle;
	private TextView mSongTempo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the views are coloured below, since background_color and text_color are
		// read from it; this screen always asks for the dark theme.
		Constants.init(this, Constants.DARK_THEME);
		// Installed process-wide on every create; the tests expect it to write a stacktrace file
		// and still pass the exception on to the handler that was in place before it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));

		setContentView(R.layout.main);
		findViewById(R.id.mainLayout).setBackgroundColor(Constants.background_color);
		mSongTitle = (TextView) findViewById(R.id.chosenSongTitle);
		mSongTitle.setTextColor(Constants.text_color);
		mSongTempo = (TextView) findViewById(R.id.chosenSongTempo);
		mSongTempo.setTextColor(Constants.text_color);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Song song = Utils.getInstance().getChosenSong();
		// The chosen song is null until one is picked, and in that case the hint is shown and the
		// tempo line is cleared.
		if (song == null) {
			mSongTitle.setText(R.string.no_song_chosen);
			mSongTempo.setText(null);
		} else {
			mSongTitle.setText(song.mTitle);
			// tempo_bpm formats the integer tempo, so a song with tempo 120 shows as "120 BPM" in
			// the tests.
			mSongTempo.setText(getString(R.string.tempo_bpm, song.mTempo));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_setlists:
				startActivity(new Intent(this, SetlistsActivity.class));
				return true;
			case R.id.action_help_overview:
				// Sections go as the strings "0" to "3" in menu order, and the help screen reads
				// them back from the help_section extra.
				return openHelp("0");
			case R.id.action_help_display:
				return openHelp("1");
			case R.id.action_help_configuration:
				return openHelp("2");
			case R.id.action_help_tempo:
				return openHelp("3");
			case R.id.action_upgrade:
				startActivity(new Intent(this, UpgradeActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Always returns true, so each menu case can return its result directly as handled.
	 */
	private boolean openHelp(String section) {
		Intent intent = new Intent(this, HelpSectionActivity.class);
		intent.putExtra("help_section", section);
		startActivity(intent);
		return true;
	}
}
