/*
 * Forwards a selection in a history adapter view to MainActivity's setHistoryContentonItemSelected
 * with all its arguments; losing the selection does nothing.
 */
package com.draravel.faultadvisor;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

class HistoryItemSelectedListener implements IcsAdapterView.OnItemSelectedListener {
	final MainActivity	activity;

	HistoryItemSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(IcsAdapterView<?> adapterView, View view, int position, long id) {
		
		activity.setHistoryContentonItemSelected(adapterView, view, position, id);

	}

	@Override
	public void onNothingSelected(IcsAdapterView<?> adapterView) {
	}
}
