/*
 * Saves the tapped units-of-measure entry to the default shared preferences, marks it as selected
 * in the dialog fragment and closes the dialog.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for units of measurement feature.
 */
class UnitsOfMeasureItemClickListener2 implements AdapterView.OnItemClickListener {

	final UnitsOfMeasureDialog2 dialogFragment;
	final CharSequence[] entries;
	final UnitsOfMeasureAdapter3<CharSequence> adapter;
	final AlertDialog alertDialog;
	
	UnitsOfMeasureItemClickListener2(UnitsOfMeasureDialog2 _dialogFragment, CharSequence[] _entries, UnitsOfMeasureAdapter3<CharSequence> _adapter, AlertDialog _alertDialog) {
		this.dialogFragment = _dialogFragment;
		this.entries = _entries;
		this.adapter = _adapter;
		this.alertDialog = _alertDialog;
	}
	@Override
	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId)    
	{
		SharedPreferences.Editor editor = this.dialogFragment.preferences.edit();

		// Stores the display entry text rather than its value, because that is what indexOfValue
		// matches against when the dialog opens again.
		editor.putString("pref_units_of_measure", entries[itemPosition].toString());

		// commit writes synchronously, so the value is saved before the dialog is dismissed.
		editor.commit();

		this.dialogFragment.selectedIndex = itemPosition;
		adapter.notifyDataSetInvalidated();            
		alertDialog.dismiss();

	}

}
