/*
 * Supplies the two tabs of EngineInfoTabActivity, a faults page and an information page, with
 * their titles. When the pager re-evaluates item positions, each known fragment is detached and
 * attached again and keeps its index.
 */
package com.draravel.faultadvisor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

class EngineInfoPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles = { "FAULTS", "INFORMATION" };
	final EngineInfoTabActivity activity;

	public EngineInfoPagerAdapter(EngineInfoTabActivity activity,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 builds the information page.
		if (position == 0) {
			return DiagnosticsFragment.newInstance();
		} else {
			return EngineInfoFragment.newInstance();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		if (object instanceof DiagnosticsFragment) {
			DiagnosticsFragment fragment = (DiagnosticsFragment) object;
			// Detaching and re-attaching in one committed transaction rebuilds the fragment's
			// view, while returning its fixed index keeps the pager from removing it, so a refresh
			// redraws both tabs in place.
			FragmentTransaction ft = this.activity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(fragment);
			ft.attach(fragment);
			ft.commit();
			return 0;
		}
		if (object instanceof EngineInfoFragment) {
			EngineInfoFragment fragment = (EngineInfoFragment) object;
			FragmentTransaction ft = this.activity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(fragment);
			ft.attach(fragment);
			ft.commit();
			return 1;
		}
		return super.getItemPosition(object);

	}

	@Override
	public CharSequence getPageTitle(int position) {

		return titles[position];
	}

}
