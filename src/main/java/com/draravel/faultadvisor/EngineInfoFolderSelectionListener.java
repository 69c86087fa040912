/*
 * Reacts to a new folder-and-file spinner choice on the engine info screen. It stores the parsed
 * folder and file on the activity, saves the current pager page, and starts a reload through
 * callAsyncTask. The activity's bSelected flag swallows the first selection event and arms the
 * listener for later ones.
 */
package com.draravel.faultadvisor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

class EngineInfoFolderSelectionListener implements
		IcsAdapterView.OnItemSelectedListener {
	final EngineInfoTabActivity activity;

	EngineInfoFolderSelectionListener(EngineInfoTabActivity a) {
		activity = a;
	}

	@Override
	public void onItemSelected(IcsAdapterView<?> parent, View view,
			int position, long id) {
		// Ignore the first selection
		if (activity.bSelected) {
			String spinnerItem = parent.getItemAtPosition(position)
					.toString();
			// Items must have the form "folder - file"; without the " - " separator, values[1]
			// throws ArrayIndexOutOfBoundsException.
			String[] values = spinnerItem.split(" - ");
			String folder = values[0];
			String file = values[1];
			// Drop leading zeros that follow a space
			activity.folder = activity.getFormattedTimeStamp(folder);
			activity.folder = activity.folder.replace(" 0", " ");
			activity.file = file;
			activity.rowItem = spinnerItem;
			
			// Get current element of ViewPager
			int currentPage = activity.pager.getCurrentItem();
			// On page 0 nothing is written, so any page stored earlier is kept.
			if (currentPage != 0) {
				SharedPreferences pagerInformation = activity.getSharedPreferences(
						"PagerItemInformation", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pagerInformation.edit();
				editor.clear(); // clear previous values
				editor.putInt("EngineTabActivityPager", currentPage);
				editor.commit();
			}
			activity.callAsyncTask("", true);
		} else {
			activity.bSelected = true;
		}
	}

	@Override
	public void onNothingSelected(IcsAdapterView<?> parent) {
		return;
	}

}
