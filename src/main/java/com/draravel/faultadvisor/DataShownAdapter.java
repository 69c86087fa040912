/*
 * Renders the rows of the data-shown spinner through one populateView method, for both the closed
 * spinner and its dropdown. Each item is a string of the form date - time. Row 0 gets the
 * latest-snapshot label when AppConfig reports its date as today. In the closed spinner, only one
 * of the label and the time view is shown, right-aligned in white. Date formatting and
 * dip-to-pixel conversion come from the MainActivity passed in.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;

import java.util.List;

/**
 *  The adapter class to show data in the datashown dropdown
 */

class DataShownAdapter<T> extends ArrayAdapter<T> {

	final MainActivity activity;
	private Context context;

	public DataShownAdapter(MainActivity _activity, Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
		this.activity = _activity;
		this.context = context;
	}

	/**
	 * Fills one row for both the closed spinner (isMainView true) and its dropdown list (isMainView false).
	 */
	@SuppressLint({ "InflateParams", "RtlHardcoded" })
	public View populateView(int index, View convertView, ViewGroup parent, boolean isMainView) {
		String currentData;
		
		// create a new view of my layout and inflate it in the row
		if ( convertView == null ) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled views are reused as they are, so every visibility, color, gravity and
			// margin below is set on each call rather than left over from an earlier row.
			convertView = vi.inflate(R.layout.datashown_layout, null);

		}
		// The item text must contain a hyphen, because the split below reads pieces 0 and 1; an
		// item without one throws ArrayIndexOutOfBoundsException.
		currentData = getItem(index).toString();
		TextView latest = null;
		TextView dataTimeStamp = null;

		if(!isMainView) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.datashown_spinner_dropdown_background));
		}

		latest = (TextView)convertView.findViewById(R.id.latest_snapshot_textview);
		dataTimeStamp = (TextView)convertView.findViewById(R.id.datashown_data_time_textview);
		dataTimeStamp.setText(currentData);
		dataTimeStamp.setVisibility(View.VISIBLE);
		dataTimeStamp.setTextColor(context.getResources().getColor(R.color.datashown_spinner_darkblue_color));
		dataTimeStamp.setGravity(Gravity.LEFT);
		boolean isTodayLabel = false;
		latest.setVisibility(View.GONE);
		latest.setGravity(Gravity.LEFT);

		// There are three cases. Row 0 dated today shows the latest-snapshot text. Row 0 of the
		// closed spinner on another day also shows the label view, which is later filled with the
		// time. Any other row hides the label.
		if( index == 0 && AppConfig.isDateToday(currentData)) {
			latest.setVisibility(View.VISIBLE);
			latest.setText(R.string.datashown_latest_snapshot);
			latest.setTextColor( context.getResources().getColor(R.color.datashown_spinner_darkblue_color));
			isTodayLabel = true;
		} else if(isMainView == true && index == 0) {
			latest.setVisibility(View.VISIBLE);
			latest.setTextColor( context.getResources().getColor(R.color.datashown_spinner_darkblue_color));
			isTodayLabel = false;
		} else {
			latest.setVisibility(View.GONE);
			isTodayLabel = false;
		}
		// In the dropdown, the margins depend on whether the label sits above the time: the time
		// gets a top margin only when the label is hidden.
		if(isMainView) {
			if( latest.getVisibility() == View.VISIBLE ) {
				dataTimeStamp.setVisibility(View.GONE);
				latest.setGravity(Gravity.RIGHT);
				latest.setTextColor( Color.WHITE);
			} else {
				dataTimeStamp.setVisibility(View.VISIBLE);
				dataTimeStamp.setGravity(Gravity.RIGHT);
				dataTimeStamp.setTextColor(Color.WHITE);
			}
		} else {
			android.widget.LinearLayout.LayoutParams  timeStampParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if( latest.getVisibility() == View.VISIBLE ) {
				timeStampParams.setMargins(activity.dipToPixels(10), 0, activity.dipToPixels(10), activity.dipToPixels(10));
				LinearLayout.LayoutParams  latestParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				latestParams.setMargins(activity.dipToPixels(10), activity.dipToPixels(10), activity.dipToPixels(10), 0);
				latest.setLayoutParams(latestParams);
			} else {
				timeStampParams.setMargins(activity.dipToPixels(10), activity.dipToPixels(10), activity.dipToPixels(10), activity.dipToPixels(10));
			}
			dataTimeStamp.setLayoutParams(timeStampParams);

		}
		String[] data = currentData.split("-");
		// Splits at every hyphen, and only the first two pieces are used. The date piece goes
		// through getFormattedTimeStamp and is joined with " at " and the trimmed time.
		String time = activity.getFormattedTimeStamp(data[0].trim()) + " at " + data[1].trim();
		// Drops a zero after any space; for example, "at 09:05" becomes "at 9:05". It applies to
		// every " 0" in the string, so a day written " 05" loses its zero too.
		time = time.replace(" 0", " ");
		dataTimeStamp.setText(time);

		// isTodayLabel marks the today label. Otherwise the closed spinner's first item shows the time
		// in the label view.
		if(isMainView && index == 0) {
			if(!isTodayLabel) {
				latest.setText(time);
			}
		}
		return convertView;
	}

	/**
	 * Dropdown rows use isMainView false.
	 */
	@Override
	public View getDropDownView(int index, View convertView, ViewGroup parent) {
		return populateView( index, convertView, parent, false );
	}
	
	/**
	 * The closed spinner uses isMainView true.
	 */
	@Override
	public View getView( int index, View convertView, ViewGroup parent ) {
		return populateView( index, convertView, parent, true);
	}

}
