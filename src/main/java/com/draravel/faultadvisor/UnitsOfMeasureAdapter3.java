package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An adapter class containing units of measurement data.
 */
class UnitsOfMeasureAdapter3<T> extends ArrayAdapter<T> {

	final UnitsOfMeasureDialog2 dialogFragment;
	private Context context = null;    
	private int layoutId;
	/**
	 * Shown beside each entry at the same index, so it must be at least as long as the entries.
	 */
	private T[] values = null;

	/**
	 * The class constructor.
	 * @param _dialogFragment the owning dialog fragment
	 * @param context the context
	 * @param layoutId the row layout
	 * @param names the entries shown in the first text field
	 * @param values the values shown in the second text field
	 */
	public UnitsOfMeasureAdapter3(UnitsOfMeasureDialog2 _dialogFragment, Context context, int layoutId, Object[] names, Object[] values) {
		super(context, layoutId,(T[])names);
		this.dialogFragment = _dialogFragment;
		this.layoutId = layoutId;
		this.context = context;
		this.values = (T[])values;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		TextView field1, field2; 
		ImageView radioButton;

		// Rows are drawn after the dialog exists. The positive button is hidden on every draw
		// because a row tap both saves and closes.
		final Dialog dialog = this.dialogFragment.getDialog();
		final Button ok = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
		ok.setVisibility(View.GONE);

		if (convertView == null) {            
			convertView = View.inflate(context, layoutId, null);      
		}
		field1 = (TextView)convertView.findViewById(R.id.unitsOfMeasureText1);
		field2 = (TextView)convertView.findViewById(R.id.unitsOfMeasureText2);
		field2.setText(values[index].toString());
		field1.setText(getItem(index).toString());

		radioButton = (ImageView)convertView.findViewById(R.id.unitsOfMeasureRadioButton);

		// The row at selectedIndex shows the focused radio image, and every other row shows the
		// disabled one.
		if(  this.dialogFragment.selectedIndex == index ){
			radioButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.btn_radio_on_focused_holo_dark));

		} else {
			radioButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.btn_radio_on_disabled_focused_holo_dark));
		}
		return convertView;
	}

}
