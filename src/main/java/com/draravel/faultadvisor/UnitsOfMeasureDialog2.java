/*
 * Shows the units-of-measure choice as a list in an AlertDialog, backed by the
 * pref_units_of_measure default shared preference. onCreateDialog reads the stored value and finds
 * its entry index for the radio mark. It then wires an UnitsOfMeasureAdapter3 and an
 * UnitsOfMeasureItemClickListener2 to the list. A tap stores the entry, updates selectedIndex and
 * dismisses the dialog. The preferences field must be set, by the one-argument constructor or by
 * onAttach, before the dialog is built.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

/**
 * Dialog class implementation for unit of measurement feature.
 * 
 */
@SuppressLint("ValidFragment")
public class UnitsOfMeasureDialog2 extends DialogFragment {
	MainActivity activity;
	/**
	 * Index of the entry whose radio image shows as on; the adapter reads it, and the item
	 * listener updates it.
	 */
	int selectedIndex = 0;
	SharedPreferences preferences;
	public UnitsOfMeasureDialog2(MainActivity _activity) {
		this.activity = _activity;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
	}
	public UnitsOfMeasureDialog2() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
	}
	/**
	 * Case-insensitive linear search over the entries. Returns the first match, or 0 when nothing
	 * matches, so an unknown or missing stored value selects the first entry.
	 */
	public int indexOfValue(String sValue, CharSequence[] entries) {
		int iReturn = 0;
		for(int iIndex = 0; iIndex < entries.length; iIndex++) {
			if( sValue.equalsIgnoreCase(entries[iIndex].toString()) ) {
				iReturn = iIndex;
				break;
			}
		}
		return iReturn;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Define a string array of items.
		String[] entries = getResources().getStringArray(R.array.units_of_measure_entries);
		String[] entryValues = getResources().getStringArray(R.array.units_of_measure_values);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		ListView listView = new ListView(getActivity());
		builder.setView(listView);
		builder.setTitle(getActivity().getString(R.string.pref_unitsOfMeasure_title));				
		builder.setNegativeButton("Cancel",null);

		// The stored value is compared with the display entries, not the entry values, which
		// matches what the item listener writes.
		String sValue = preferences.getString("pref_units_of_measure", " ");
		selectedIndex = indexOfValue(sValue, entries);

		if (entries == null || entryValues == null || entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array which are both the same length");
		}

		builder.setIcon(R.drawable.cumminslogo);

		UnitsOfMeasureAdapter3<CharSequence> adapter = new UnitsOfMeasureAdapter3<CharSequence>(this, getActivity(), R.layout.units_of_measure_row_layout, 
				entries, entryValues);

		AlertDialog dialog = builder.create();

		listView.setAdapter(adapter);  
		listView.setOnItemClickListener(new UnitsOfMeasureItemClickListener2(this, entries, adapter, dialog));

		return dialog;
	}


}
