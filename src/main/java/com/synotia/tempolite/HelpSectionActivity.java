/*
 * Shows one help page, chosen by a "help_section" string extra that is parsed as a number from 0
 * to 3; the page sets the action bar title, a background image and a text. With no extras it shows
 * page 0. A pre-draw listener sets the image's height from its measured width so the bitmap keeps
 * its aspect ratio. The home/up button goes back with a slide animation.
 */
package com.synotia.tempolite;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpSectionActivity extends Activity {
	
	/**
	 * These are set in onCreate and read again by the pre-draw listener.
	 */
	ImageView imageView;
	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_section_activity);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();		
		String helpString = null;
		// Stays 0, the overview page, when the intent carries no extras.
		int helpId = 0;
		if (extras != null) {
			helpString = (String) extras.get("help_section");
			// The extra is read as a plain Object and cast, so it has to be a String that holds an
			// integer.
			helpId = Integer.parseInt(helpString);
		}

		
		boolean usesImage = true;
		boolean usesImage2 = false;
		
		imageView = (ImageView) findViewById(R.id.helpImage);
		textView = (TextView) findViewById(R.id.helpText);
		// A value outside 0–3 matches no case, and the title, image and text stay as the layout
		// sets them.
		switch(helpId)
		{
			case 0:
				actionBar.setTitle(R.string.help_overview_title);
				imageView.setBackgroundResource(R.drawable.help_overview);
				textView.setText(R.string.help_overview);
				break;

			case 1:
				actionBar.setTitle(R.string.help_display_title);
				imageView.setBackgroundResource(R.drawable.help_display);
				textView.setText(R.string.help_display);
				break;
			
			case 2:
				actionBar.setTitle(R.string.help_configuration_title);
				imageView.setBackgroundResource(R.drawable.help_configuration);
				textView.setText(R.string.help_configuration);
				break;

			case 3:
				actionBar.setTitle(R.string.help_tempo_title);
				imageView.setBackgroundResource(R.drawable.help_tempo);
				textView.setText(R.string.help_tempo);
				break;
		}
		
		if (usesImage){
			ViewTreeObserver vto = imageView.getViewTreeObserver();
			// The listener runs before each draw, when the width is already measured; for example,
			// a width of 720 and a 480×320 bitmap give a scale of 1.5 and a height of 480.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	    	    public boolean onPreDraw() {
	    	    	float imageWidth = imageView.getMeasuredWidth();
	    	    	// The cast assumes the background set above is a BitmapDrawable.
	    	    	Bitmap bitmap = ((BitmapDrawable) imageView.getBackground()).getBitmap();
	    	    	float scale = imageWidth/bitmap.getWidth();
	    	    	float imageHeight = scale*bitmap.getHeight();
	    	    	// The height is written into the existing layout params, and returning true
	    	    	// lets the draw go ahead.
	    	    	imageView.getLayoutParams().height = (int) imageHeight;
	    	    	return true;
	    	    }
			});
		}
		
		// This scales a second image view the same way, looking it up again inside the listener.
		if (usesImage2){
			ImageView imageView2 = (ImageView) findViewById(R.id.helpImage2);
			ViewTreeObserver vto = imageView2.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	    	    public boolean onPreDraw() {
	    	    	ImageView image = (ImageView) findViewById(R.id.helpImage2);
	    	    	float imageWidth = image.getMeasuredWidth();
	    	    	Bitmap bitmap = ((BitmapDrawable) image.getBackground()).getBitmap();
	    	    	float scale = imageWidth/bitmap.getWidth();
	    	    	float imageHeight = scale*bitmap.getHeight();
	    	    	image.getLayoutParams().height = (int) imageHeight;
	    	    	return true;
	    	    }
			});
		}
		

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		// Up behaves like back, and overridePendingTransition right after it sets the
	    		// slide animation for leaving this screen.
	    		onBackPressed();
	    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    		break;
	    	default:
	    		super.onOptionsItemSelected(item);
	        	break;
	    }
		// Returns true for every item, including those passed on to the superclass.
		return true;
	}

}
