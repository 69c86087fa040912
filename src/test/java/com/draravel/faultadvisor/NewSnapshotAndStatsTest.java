/*
 * Drives the new-snapshot bar on the snapshot summary and on a controller screen, and checks the
 * timing stats dialog. Downloading and opening the first snapshot come from SnapshotDownloadTest
 * and SnapshotSummaryTest. The n passed to newSnapshot counts the snapshots taken so far in the
 * test, so it must rise by one with each call. The static AppConfig.timingEnabled flag is cleared
 * after every test.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.SnapshotSummaryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;
import com.draravel.models.DeviceDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New snapshot from the summary and a controller's screen; the stats dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewSnapshotAndStatsTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@After
	public void timingOff() {
		// Cleared after each test so that a failed assertion cannot leave the stats item enabled
		// for later tests.
		AppConfig.timingEnabled = false;
	}

	/** The snapshot bar as the user taps it: the refresh icon turns, then the n-th snapshot of the test is taken. */
	static Intent newSnapshot(Activity screen, int n) {
		screen.findViewById(R.id.getNewSnapshotLayout).performClick();
		// While the snapshot runs, the bar shows the gettingSnapshot text and its icon carries an
		// animation.
		assertEquals(screen.getString(R.string.gettingSnapshot), ((TextView) screen.findViewById(R.id.getNewSnapshotText)).getText().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.getNewSnapshotImage)).getAnimation());
		Intent next = SnapshotDownloadTest.started();
		SnapshotDownloadTest.waitForParameters(n);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The started summary carries three equipment entries in its currentEquipmentData extra.
		assertEquals(3, next.getParcelableArrayListExtra("currentEquipmentData").size());
		return next;
	}

	@Test
	public void newSnapshotFromTheSummaryAndFromAControllersScreen() throws Exception {
		// The first snapshot is downloaded and opened, then the bar takes the second one, so n is
		// 2; the new summary is built from the intent that the bar started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, newSnapshot(open(downloadSnapshot()), 2)).setup().get();
		// The snapshot just taken is the latest: the summary does not offer it again.
		assertFalse(NavigationMenuTest.openMenu(main).findItem(R.id.Menu_LatestSnapshot).isVisible());

		// From a controller's screen the new snapshot's summary opens that controller again.
		EngineInfoTabActivity engine = ShareAndDeleteTest.engineScreen(main);
		// The third snapshot of the test, taken this time from the controller screen.
		main = Robolectric.buildActivity(MainActivity.class, newSnapshot(engine, 3)).setup().get();
		// The new summary at once starts the controller screen again, for the controller named
		// "Engine #1".
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(EngineInfoTabActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("Engine #1", again.<DeviceDataModel>getParcelableExtra("equipmentDeviceData").getControllerName());
	}

	@Test
	public void statsShowTheTimingsOfTheLastSnapshotAndResetClearsThem() {
		AppConfig.timingEnabled = true;
		MainActivity main = open(downloadSnapshot());
		assertTrue(NavigationMenuTest.openMenu(main).findItem(R.id.menu_framerateTest).isVisible());
		AlertDialog stats = ClearFaultsTest.menuDialog(main, R.id.menu_framerateTest);
		String shown = shadowOf(stats).getMessage().toString();
		// (?s) lets .* span the dialog's line breaks, and each timing must be a whole number.
		assertTrue(shown, shown.matches("(?s).*PGNData retrieve: \\d+.*Total Falut retrieval : \\d+.*"));
		// The positive button clears the timings, so reopening the dialog shows NA for both.
		ClearFaultsTest.click(stats, DialogInterface.BUTTON_POSITIVE);
		stats = ClearFaultsTest.menuDialog(main, R.id.menu_framerateTest);
		assertEquals("Time taken in Milliseconds\n\nPGNData retrieve : NA \n\nFalut retrieval : NA", shadowOf(stats).getMessage().toString());

		// With timing turned off, the stats item is hidden again in the same screen's menu.
		AppConfig.timingEnabled = false;
		assertFalse(NavigationMenuTest.openMenu(main).findItem(R.id.menu_framerateTest).isVisible());
	}
}
