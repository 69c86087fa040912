/*
 * Saves the tapped units-of-measure entry under "pref_units_of_measure" and applies it by
 * restarting the activity.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class UnitsOfMeasureItemListener implements AdapterView.OnItemClickListener {
	final CharSequence[] entries;
	final UnitsOfMeasureAdapter2 adapter;
	final UnitsOfMeasureDialog owner;
	final AlertDialog dialog;

	UnitsOfMeasureItemListener(UnitsOfMeasureDialog owner,
			CharSequence[] entries, UnitsOfMeasureAdapter2 adapter,
			AlertDialog dialog) {
		this.owner = owner;
		this.entries = entries;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor editor = this.owner.preferences.edit();
		editor.putString("pref_units_of_measure", this.entries[position].toString());
		// commit writes synchronously, so the value is stored before restartThisActivity runs
		// below.
		editor.commit();

		// Updating selectedIndex and invalidating the adapter redraws the radio marks before the
		// dialog is dismissed.
		this.owner.selectedIndex = position;
		this.adapter.notifyDataSetInvalidated();
		this.dialog.dismiss();

		this.owner.activity.restartThisActivity();
	}
}
