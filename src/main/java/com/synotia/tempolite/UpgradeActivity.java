/*
 * Shows a full-screen upgrade prompt with scrollable feature text and a button that opens the
 * store listing for com.synotia.tempo. The button picks the store according to
 * Utils.isGoogleMarket. It tries the store app's URI scheme first and falls back to the store's
 * web page when startIntent reports that the first could not be opened.
 */
package com.synotia.tempolite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class UpgradeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade);
        // Stretches the window to fill the screen in both directions, overriding the size the
        // theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textView = (TextView)findViewById(R.id.featuresText);
        // Lets the TextView scroll its own text when the text overflows.
        textView.setMovementMethod(new ScrollingMovementMethod());

        Button upgradeButton = (Button)findViewById(R.id.upgradeButton);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isGoogleMarket(UpgradeActivity.this)) {
                    boolean success = startIntent("market://details?id=com.synotia.tempo");
                    if (!success) {
                        startIntent("http://play.google.com/store/apps/details?id=com.synotia.tempo");
                    }
                }
                else {
                    boolean success = startIntent("amzn://apps/android?p=com.synotia.tempo");
                    if (!success) {
                        startIntent("http://www.amazon.com/gp/mas/dl/android?p=com.synotia.tempo");
                    }
                }
            }
        });
    }

    /**
     * Returns true once startActivity returns. Any exception, such as no app handling the URI, is
     * swallowed and reported as false, which tells the click handler to try the web address.
     */
    private boolean startIntent(String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        boolean success = false;
        try {
            startActivity(intent);
            success = true;
        }
        catch (Exception e) {
        }
        return success;
    }

}
