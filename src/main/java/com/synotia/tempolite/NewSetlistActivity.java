/*
 * A form for naming a setlist, prefilled from a "title" extra when one is given. Save returns the
 * title, with a default untitled string when the field is blank, along with the launching position
 * (-1 if there was none) as a RESULT_OK result. Back closes the screen without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.synotia.tempolite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class NewSetlistActivity extends Activity {
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_setlist);
        
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
        
        final EditText songTitle = (EditText) findViewById(R.id.songTitle);
        
        final Intent intent = getIntent();
        if (intent != null){
        	songTitle.setText(intent.getStringExtra("title"));
        }
        
    	Button saveButton = (Button) findViewById(R.id.saveButton);
    	saveButton.setOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				
				String title = songTitle.getText().toString();
	    		// A blank field is replaced by the localized untitled string, so the caller still
	    		// gets a title.
	    		if (title.length() == 0){
	    			title = getString(R.string.untitled_setlist);
	    		}
	    		
	    		returnIntent.putExtra("title", title);
	    		
	    		if (intent != null){
	    			// Echoes the launching position back unchanged, or -1 when the intent had
	    			// none.
	    			returnIntent.putExtra("position",intent.getIntExtra("position", -1));
	    		}
	    		
	    		setResult(RESULT_OK, returnIntent);
	    		finish();
	    		
	    	}
		});
    	
    	
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This only forwards to the superclass.
		super.onConfigurationChanged(newConfig);
	}	
	
}
