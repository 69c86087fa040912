/*
 * Shows the units-of-measure choices as a list inside an AlertDialog. The saved
 * "pref_units_of_measure" preference picks the marked row, UnitsOfMeasureAdapter2 draws the rows,
 * and UnitsOfMeasureItemListener stores a tapped entry, dismisses the dialog and restarts the
 * activity.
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

@SuppressLint("ValidFragment")
public class UnitsOfMeasureDialog extends DialogFragment {
	EngineInfoTabActivity activity;
	SharedPreferences preferences;
	/**
	 * Index of the marked row, read by the adapter and updated by the item listener.
	 */
	int selectedIndex;

	public UnitsOfMeasureDialog(EngineInfoTabActivity activity) {
		this.activity = activity;
		this.selectedIndex = 0;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this.activity.getBaseContext());
	}

	public UnitsOfMeasureDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The no-argument constructor leaves activity and preferences unset, so after re-creation
		// both come from the attached activity here.
		this.activity = (EngineInfoTabActivity) activity;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this.activity.getBaseContext());
	}

	/**
	 * Case-insensitive linear search that falls back to 0 when nothing matches, so an unset
	 * preference, read with the default " ", marks the first entry.
	 */
	public int findIndex(String selectedUnitsOfMeasure, CharSequence[] values) {
		for (int i = 0; i < values.length; i++) {
			if (selectedUnitsOfMeasure.equalsIgnoreCase(values[i].toString())) {
				return i;
			}
		}
		return 0;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CharSequence[] entries;
		CharSequence[] entryValues;
		String selectedUnitsOfMeasure = " ";

		entries = getResources().getStringArray(R.array.units_of_measure_entries);
		entryValues = getResources().getStringArray(R.array.units_of_measure_values);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		ListView listView = new ListView(getActivity());
		builder.setView(listView);

		builder.setTitle(getActivity().getString(R.string.pref_unitsOfMeasure_title));
		builder.setNegativeButton("Cancel", null);

		// The stored preference is compared with entries, the display texts, not entryValues,
		// matching what the item listener saves.
		this.selectedIndex = findIndex(this.preferences.getString(
				"pref_units_of_measure",
				selectedUnitsOfMeasure),
				entries);

		// Both arrays are shown side by side in each row, so unequal lengths stop the dialog with
		// an IllegalStateException.
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array "
							+ "and an entryValues array which are both the same length");
		} else {
			builder.setIcon(R.drawable.cumminslogo);
			UnitsOfMeasureAdapter2 adapter = new UnitsOfMeasureAdapter2(this,
					getActivity(), R.layout.units_of_measure_row_layout,
					entries, entryValues);

			// The dialog is created before the listener so the listener can be given it to
			// dismiss.
			AlertDialog dialog = builder.create();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new UnitsOfMeasureItemListener(
					this, entries, adapter, dialog));

			return dialog;
		}
	}
}
