/*
 * Fills each setlist row with the setlist's title and the theme's text colour list, whose
 * checked-state colour marks checked rows. The base adapter is given R.id.setlistTitle, so it
 * inflates or reuses the row, and this override then replaces the toString() text with mTitle.
 */
package com.synotia.tempolite.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synotia.tempolite.Constants;
import com.synotia.tempolite.R;
import com.synotia.tempolite.data.Setlist;

import java.util.ArrayList;

public class SetlistAdapter extends ArrayAdapter<Setlist> {

	public SetlistAdapter(Context context, int resource, ArrayList<Setlist> setlists) {
		super(context, resource, R.id.setlistTitle, setlists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView title = (TextView) row.findViewById(R.id.setlistTitle);
		title.setText(getItem(position).mTitle);
		title.setTextColor(Constants.getTextColorStateList());
		return row;
	}
}
