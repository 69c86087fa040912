/*
 * A ListPreference that replaces the dialog's built-in list with a ListView backed by
 * UnitsOfMeasureAdapter and UnitsOfMeasureItemClickListener. It also records which entry matches
 * the preference's current value.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListPreference extends ListPreference {

	Context context = null;
	int selectedIndex = 0;	
	CustomListPreference owner = this;
	
	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomListPreference(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Case-insensitive linear search that returns 0, the first entry, when nothing matches; a null
	 * value throws.
	 */
	public int findValueIndex(String value, CharSequence[] values) {
		for(int i=0;i<values.length;i++) {	
			if(value.equalsIgnoreCase(values[i].toString())){
				return i;				
			}
		}
		return 0;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
	
		CharSequence[] entries = getEntries();		
		// Values come from the units_of_measure_values array resource rather than getEntryValues.
		String[] entryValues = context.getResources().getStringArray(R.array.units_of_measure_values);

		// The current value is compared with the display entries, not with the values.
		selectedIndex = findValueIndex(owner.getValue(), entries);
		
		ListView listView = new ListView(context);
		builder.setView(listView);

		// Entries and values must both exist and have equal length; the check runs after the
		// ListView has already been set on the builder.
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array "
							+ "which are both the same length");
		}
		builder.setIcon(R.drawable.cumminslogo);
		UnitsOfMeasureAdapter adapter = new UnitsOfMeasureAdapter(this, context,R.layout.units_of_measure_row_layout, entries, entryValues);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UnitsOfMeasureItemClickListener(this,entries ,adapter));		
	}	
}
