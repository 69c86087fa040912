package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Draws each units-of-measure row of UnitsOfMeasureDialog with the entry text, its matching value
 * from a parallel array, and a radio image that is on for the dialog's selectedIndex.
 */
class UnitsOfMeasureAdapter2<T> extends ArrayAdapter<T> {

	private int layoutId;
	final UnitsOfMeasureDialog owner;

	private Context context = null;
	private T entryValues[] = null;

	public UnitsOfMeasureAdapter2(UnitsOfMeasureDialog owner, Context context,
			int resource, T[] objects, T[] entryValues) {
		super(context, resource, objects);

		this.owner = owner;
		this.layoutId = resource;
		this.context = context;
		this.entryValues = entryValues;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The owner's dialog must already exist as an AlertDialog; its positive button is hidden
		// on every row draw, so a choice is made by tapping a row.
		AlertDialog alertDialog = (AlertDialog) this.owner.getDialog();
		Button posButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		posButton.setVisibility(View.GONE);

		if (row == null) {
			row = View.inflate(context, this.layoutId, null);
		}
		// entryValues is read at the same position as the adapter's items, so both arrays need the
		// same length, which UnitsOfMeasureDialog checks before building this adapter.
		TextView textView1 = (TextView) row.findViewById(R.id.unitsOfMeasureText1);
		TextView textView2 = (TextView) row.findViewById(R.id.unitsOfMeasureText2);
		// Set the entry value, and the entry text 
		textView2.setText(entryValues[position].toString());
		textView1.setText(getItem(position).toString());
		ImageView radioButton = (ImageView) row.findViewById(R.id.unitsOfMeasureRadioButton);
		// The row at selectedIndex gets the "on" image and every other row the disabled one, so
		// changing selectedIndex and invalidating the adapter moves the mark.
		if (this.owner.selectedIndex == position) {
			radioButton.setImageBitmap(BitmapFactory.decodeResource(
					this.context.getResources(),
					R.drawable.btn_radio_on_focused_holo_dark));
		} else {
			radioButton.setImageBitmap(BitmapFactory.decodeResource(
					this.context.getResources(),
					R.drawable.btn_radio_on_disabled_focused_holo_dark));
		}

		return row;
	}
}
