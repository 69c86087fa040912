package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class UnitsOfMeasureAdapter<CharSequence> extends ArrayAdapter<CharSequence> {
	final CustomListPreference preference;

	public UnitsOfMeasureAdapter(CustomListPreference preference,
			Context context, int resource,
			Object[] objects, Object[] obj2) {
		// objects supplies the getItem text and obj2 the values array; both are read at the same
		// position.
		super(context, resource, (CharSequence[]) objects);
		this.preference = preference;
		layoutResource = resource;
		this.context = context;
		values = (CharSequence[]) obj2;
	}

	int layoutResource;
	Context context = null;
	CharSequence[] values = null;

	/**
	 * Every row bind hides the positive button again, so the dialog must already exist when rows
	 * are drawn.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Hide the dialog's positive button
		((AlertDialog) this.preference.getDialog()).getButton(
				AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);

		View roomView = convertView;
		if (roomView == null) {
			roomView = View.inflate(context, layoutResource, null);
		}
		TextView text2Dbg = (TextView) roomView
				.findViewById(R.id.unitsOfMeasureText1);
		TextView text2 = (TextView) roomView
				.findViewById(R.id.unitsOfMeasureText2);
		text2.setText(values[position].toString());
		text2Dbg.setText(getItem(position).toString());
		ImageView image;

		image = (ImageView) roomView.findViewById(R.id.unitsOfMeasureRadioButton);
		// Only the row at selectedIndex gets the "on" image; every other row gets the disabled
		// one.
		if (preference.selectedIndex == position)
			image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_radio_on_focused_holo_dark));
		else
			image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_radio_on_disabled_focused_holo_dark));

		return roomView;
	}

}
