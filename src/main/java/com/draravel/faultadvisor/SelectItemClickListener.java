/*
 * Row click handler that records its fixed position as the adapter's selection and redraws the
 * list so the choice shows.
 */
package com.draravel.faultadvisor;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {

	final CleardeviceAdapter adapter;
	final int position;
	
	SelectItemClickListener(CleardeviceAdapter cleardeviceAdapter, int itemPosition) {
		adapter = cleardeviceAdapter;
		position = itemPosition;
	}

	@Override
	public void onClick(View v) {
		adapter.selected = position;
		adapter.notifyDataSetChanged();
	}

}
