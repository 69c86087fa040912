/*
 * Robolectric test for the Latest Snapshot menu item on the equipment history overview. Two
 * snapshots are downloaded, and the item must open a MainActivity for the second one, carrying
 * three equipment items. After onDay(3) moves the phone three days ahead, the item must be hidden
 * because no snapshot was made today.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.engine;
import static com.draravel.faultadvisor.EquipmentHistoryTest.onDay;
import static com.draravel.faultadvisor.EquipmentHistoryTest.overview;
import static com.draravel.faultadvisor.SnapshotDownloadTest.started;
import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's Latest Snapshot opens the latest snapshot made today, and is hidden without one. */
@RunWith(RobolectricTestRunner.class)
public class LatestSnapshotTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Restores the real time zone so later tests do not inherit the shifted date.
	 */
	@After
	public void backToToday() {
		onDay(0);
	}

	@Test
	public void latestSnapshotOpensTodaysLatestAndIsHiddenDaysLater() {
		downloadSnapshot();
		// The later of two downloads made today is the one the item must open.
		Intent latest = downloadSnapshot();
		Menu menu = NavigationMenuTest.openMenu(overview());
		assertTrue(menu.findItem(R.id.Menu_LatestSnapshot).isVisible());
		menu.performIdentifierAction(R.id.Menu_LatestSnapshot, 0);
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(engine(latest).getReportRowId(), engine(opened).getReportRowId());
		// The opened screen carries three equipment entries in currentEquipmentData.
		assertEquals(3, opened.getParcelableArrayListExtra("currentEquipmentData").size());

		// Three days on, no snapshot is today's.
		onDay(3);
		assertFalse(NavigationMenuTest.openMenu(overview()).findItem(R.id.Menu_LatestSnapshot).isVisible());
	}
}
