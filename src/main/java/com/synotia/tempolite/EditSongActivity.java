/*
 * Shows one song's title, tempo, meter and beat image, all taken from the extras of the launching
 * intent, and lets the user change the title and tempo. Save clamps the tempo to 10–400 and passes
 * the title, tempo, setlist id and position to the Utils singleton's editSong, then closes the
 * screen. Back closes it without saving, and the meter and image are for display only.
 */
package com.synotia.tempolite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

public class EditSongActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// requestWindowFeature has to come before setContentView, or the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.edit_song);
        
        final Intent intent = getIntent();
        
        final EditText songTitleView = (EditText) findViewById(R.id.songTitleText);
        songTitleView.setText(intent.getStringExtra("song_title"));
        
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
        
        final EditText songTempoView = (EditText) findViewById(R.id.songTempo);
        // The tempo arrives as a string extra, so the field shows it as plain text.
        songTempoView.setText(intent.getStringExtra("song_temp"));
        
    	Button saveButton = (Button) findViewById(R.id.saveButton);
    	saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tempo_str = songTempoView.getText().toString();
				// An empty field stays 0 and is raised to 10 by the clamp below; for example "5"
				// becomes 10, "250" stays 250 and "999" becomes 400.
				int tempo = 0;
				if (tempo_str.length() > 0) {
					// The field is for digits, so text that parseInt can't read counts as a number
					// beyond int range: too fast.
					try {
						tempo = Integer.parseInt(tempo_str);
					} catch (NumberFormatException e) {
						tempo = 400;
					}
				}
				if (tempo < 10) {
					tempo = 10;
				} 
				if (tempo > 400) {
					tempo = 400;
				}
	    		String title = songTitleView.getText().toString();
	    		// The setlist id is read as a serialized UUID extra, and the position falls back
	    		// to -1 when the intent has none.
	    		UUID setlistId = (UUID) intent.getSerializableExtra("setlist_id");
	    		int position = intent.getIntExtra("position",-1);
	    		Utils.getInstance().editSong(setlistId, title, tempo, position);
	    		finish();		
	    	}
		});
    	
    	TextView songMeterView = (TextView) findViewById(R.id.songMeter);
    	songMeterView.setText(intent.getStringExtra("song_meter"));

    	ImageView songBeatImage = (ImageView) findViewById(R.id.songBeatImage);
    	songBeatImage.setImageResource(intent.getIntExtra("song_beat_image_id", 0));    	
    	
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This only forwards to the superclass.
		super.onConfigurationChanged(newConfig);
	}	
	
}
