/*
 * Spinner adapter for snapshot entries, each a date and a time joined by "-". getView and
 * getDropDownView share buildView, which rewrites the entry as "<date> at <time>" with the
 * activity's formatter and chooses between a date label and a "latest" label. The closed spinner
 * shows one right-aligned white label; in the drop-down list a first entry dated today gets the
 * "latest" label stacked above its date.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;

import java.util.List;

/**
 * To Load the Spinner with select Data and Time Options and aligning the text in Custom Layout
 *
 */
class SnapshotSpinnerAdapter<T> extends ArrayAdapter {
	Context context;
	final EngineInfoTabActivity activity;

	@SuppressWarnings("unchecked")
	public SnapshotSpinnerAdapter(EngineInfoTabActivity activity,
			Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		this.context = context;
	}

	@SuppressLint({ "InflateParams", "RtlHardcoded" })
	public View buildView(int position, View convertView, ViewGroup parent,
			boolean isSpinnerView) {
		// A row is inflated only when no recycled view is given; visibility of both labels is set
		// again below so a reused row does not keep it from an earlier entry.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.datashown_layout, null);
		}
		boolean latest = false;
		String snapshot = getItem(position).toString();
		if (!isSpinnerView) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.datashown_spinner_dropdown_background));
		}
		TextView latestTextView = (TextView) convertView
				.findViewById(R.id.latest_snapshot_textview);
		TextView dateTextView = (TextView) convertView
				.findViewById(R.id.datashown_data_time_textview);

		dateTextView.setText(snapshot);
		dateTextView.setVisibility(View.VISIBLE);
		dateTextView.setTextColor(this.context.getResources().getColor(
				R.color.datashown_spinner_darkblue_color));
		dateTextView.setGravity(Gravity.LEFT);

		latestTextView.setVisibility(View.GONE);
		latestTextView.setGravity(Gravity.LEFT);

		// Only the first entry can be the latest: it gets the "latest snapshot" text when
		// AppConfig.isDateToday accepts its string, and latest stops that text being overwritten
		// at the end.
		if (position == 0 && AppConfig.isDateToday(snapshot)) {
			latestTextView.setVisibility(View.VISIBLE);
			latestTextView.setText(R.string.datashown_latest_snapshot);
			latestTextView.setTextColor(context.getResources().getColor(
					R.color.datashown_spinner_darkblue_color));
			latest = true;
		} else {
			// A first entry not dated today still shows latestTextView in the closed spinner; its
			// text becomes the formatted date at the end of the method.
			if (isSpinnerView && position == 0) {
				latestTextView.setVisibility(View.VISIBLE);
				latestTextView.setTextColor(context.getResources().getColor(
						R.color.datashown_spinner_darkblue_color));
			} else {
				latestTextView.setVisibility(View.GONE);
			}
		}

		if (isSpinnerView) {

			LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			// The closed spinner keeps one label: the latest label when it is visible, otherwise
			// the date.
			if (latestTextView.getVisibility() == View.VISIBLE) {
				dateTextView.setVisibility(View.GONE);
				latestTextView.setGravity(Gravity.RIGHT);
				latestTextView.setTextColor(Color.WHITE);
			} else {
				dateTextView.setVisibility(View.VISIBLE);
				dateTextView.setGravity(Gravity.RIGHT);
				dateTextView.setTextColor(Color.WHITE);
			}
		} else {
			LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// With the latest label shown, it takes the top margin and the date the bottom one, so
			// the two sit together inside 10 dp; a lone date gets 10 dp on every side.
			if (latestTextView.getVisibility() == View.VISIBLE) {
				params.setMargins(this.activity.dipToPixels(10), 0,
						this.activity.dipToPixels(10), this.activity.dipToPixels(10));
				LayoutParams params1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.setMargins(this.activity.dipToPixels(10), this.activity.dipToPixels(10),
						this.activity.dipToPixels(10), 0);
				latestTextView.setLayoutParams(params1);
			} else {
				params.setMargins(this.activity.dipToPixels(10), this.activity.dipToPixels(10),
						this.activity.dipToPixels(10), this.activity.dipToPixels(10));
			}
			dateTextView.setLayoutParams(params);
		}
		// The entry must contain "-", or date[1] fails. The first part goes through
		// getFormattedTimeStamp and the second is the time; replacing " 0" with " " drops a zero
		// after any space, so "09:05" reads "at 9:05".
		String date[] = snapshot.split("-");
		String resultDate = this.activity.getFormattedTimeStamp(date[0]
				.trim());
		String resultTime = date[1].trim();
		String dateTimeString = (resultDate + " at " + resultTime)
				.replace(" 0", " ");
		dateTextView.setText(dateTimeString);
		if (isSpinnerView && position == 0) {
			if (!latest) {
				latestTextView.setText(dateTimeString);
			}
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return buildView(position, convertView, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent, true);
	}

}
