/*
 * Lists the songs of the current setlist and lets the user pick one or open the song editor. The
 * setlist is looked up once in onCreate from the Utils singleton's current index. The adapter
 * wraps that setlist's own song list, so songs changed or appended elsewhere show once onResume
 * calls notifyDataSetChanged. A tap stores the song as the chosen one and finishes with RESULT_OK.
 * A long press opens the editor with the song's fields and its position, and the add action opens
 * it with only the setlist id.
 */
package com.synotia.tempolite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synotia.tempolite.data.Setlist;
import com.synotia.tempolite.data.Song;

public class SongslistActivity extends Activity {

	private Setlist mSetlist;
	private ArrayAdapter<Song> mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songslist_activity);

		Utils utils = Utils.getInstance();
		// Kept as an object reference, so this screen goes on showing the same setlist even if the
		// list is later reordered.
		mSetlist = utils.getSetlists().get(utils.getCurrentSetlistIndex());
		getActionBar().setTitle(mSetlist.mTitle);

		// The adapter gets mSetlist.mSongs itself rather than a copy, so songs appended through
		// Utils.editSong reach the list after a change notice.
		mListAdapter = new ArrayAdapter<Song>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mSetlist.mSongs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The super call inflates or reuses the two-line row. Both text views are then
				// overwritten, because the base adapter would only put toString() into text1.
				View row = super.getView(position, convertView, parent);
				Song song = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(song.mTitle);
				((TextView) row.findViewById(android.R.id.text2)).setText(getString(R.string.tempo_bpm, song.mTempo));
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.songlist);
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the Song object itself, so later in-place edits to it are also seen by
				// the start screen.
				Utils.getInstance().setChosenSong(mSetlist.mSongs.get(position));
				// RESULT_OK tells the caller a song was picked; the tests expect the setlists
				// screen to close as well.
				setResult(RESULT_OK);
				finish();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Song song = mSetlist.mSongs.get(position);
				Intent intent = new Intent(SongslistActivity.this, EditSongActivity.class);
				intent.putExtra("setlist_id", mSetlist.mId);
				intent.putExtra("song_title", song.mTitle);
				// The tempo is sent as a string, so 120 goes as "120", and the editor test reads
				// it back in its tempo field.
				intent.putExtra("song_temp", String.valueOf(song.mTempo));
				intent.putExtra("song_meter", "4/4");
				intent.putExtra("song_beat_image_id", R.drawable.beat);
				// Only the long-press path sends a position, which marks an existing song; the add
				// action leaves it out.
				intent.putExtra("position", position);
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EditSongActivity changes the songs in place; show them as they are now.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.songslist_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			Intent intent = new Intent(this, EditSongActivity.class);
			intent.putExtra("setlist_id", mSetlist.mId);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
