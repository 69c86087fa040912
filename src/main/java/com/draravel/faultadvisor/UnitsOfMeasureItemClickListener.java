/*
 * Applies a tapped units-of-measure entry. It stores the entry as the owner preference's value,
 * rewrites the summary from the stored value, records the selected index, redraws the list and
 * closes the dialog.
 */
package com.draravel.faultadvisor;

import android.view.View;
import android.widget.AdapterView;

class UnitsOfMeasureItemClickListener implements
		AdapterView.OnItemClickListener {
	final CustomListPreference preference;
	final CharSequence[] entries;
	final UnitsOfMeasureAdapter adapter;

	UnitsOfMeasureItemClickListener(CustomListPreference preference,
			CharSequence[] entries, UnitsOfMeasureAdapter adapter) {
		this.preference = preference;
		this.entries = entries;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// index must lie within entries. The summary is formatted from the stored value, so
		// setValue has to come first.
		preference.owner.setValue(entries[index].toString());
		String text = preference.context
				.getString(R.string.pref_unitsOfMeasure_summary);
		text = String.format(text, preference.owner.getValue());
		preference.owner.setSummary(text);
		preference.selectedIndex = index;
		// Invalidating makes the adapter redraw its radio images against the new selectedIndex.
		adapter.notifyDataSetInvalidated();
		preference.getDialog().dismiss();
	}
}
