/*
 * Renders each units-of-measure choice in a CustomListPreference dialog as a row showing the entry
 * label, its value, and a radio image that marks the preference's selectedIndex. Labels come from
 * the ArrayAdapter's items, and values come from a parallel array kept here.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class UnitsOfMeasureAdapter<T> extends ArrayAdapter<T> {
	final CustomListPreference preference;

	public UnitsOfMeasureAdapter(CustomListPreference preference,
			Context context, int resource,
			Object[] entries, Object[] entryValues) {
		// entries supplies the getItem text and entryValues the values array; both are read at the
		// same position.
		super(context, resource, (T[]) entries);
		this.preference = preference;
		layoutResource = resource;
		this.context = context;
		values = (T[]) entryValues;
	}

	int layoutResource;
	Context context = null;
	T[] values = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Hide the dialog's positive button
		((AlertDialog) this.preference.getDialog()).getButton(
				AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);

		View row = convertView;
		// Recycled rows are reused, so every field below is overwritten for the current position.
		if (row == null) {
			row = View.inflate(context, layoutResource, null);
		}
		TextView text1 = (TextView) row
				.findViewById(R.id.unitsOfMeasureText1);
		TextView text2 = (TextView) row
				.findViewById(R.id.unitsOfMeasureText2);
		text2.setText(values[position].toString());
		text1.setText(getItem(position).toString());
		ImageView image;

		image = (ImageView) row.findViewById(R.id.unitsOfMeasureRadioButton);
		// The row that matches selectedIndex gets the focused "on" radio image, and every other
		// row gets the disabled one.
		if (preference.selectedIndex == position)
			image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_radio_on_focused_holo_dark));
		else
			image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_radio_on_disabled_focused_holo_dark));

		return row;
	}

}
