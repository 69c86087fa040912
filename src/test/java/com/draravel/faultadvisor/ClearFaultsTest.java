/*
 * Clears fault codes through the menu on MainActivity and on EngineInfoTabActivity, after
 * downloading a snapshot with helpers from the other test classes. menuDialog opens a menu item's
 * dialog, waitForDialog polls for the next dialog that background work shows, and click presses a
 * button and drains the main looper. Each test ends with waitForParameters(2).
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.SnapshotDownloadTest.waitForParameters;
import static com.draravel.faultadvisor.SnapshotSummaryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.draravel.models.DeviceDataModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clear fault codes, on a snapshot downloaded from the engine stand-in (stubs/engine.json). */
@RunWith(RobolectricTestRunner.class)
public class ClearFaultsTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/** The dialog a menu item of the screen opens. */
	static AlertDialog menuDialog(Activity activity, int item) {
		// Resetting the shadow's dialog record first makes getLatestDialog return the dialog that
		// this menu item opens, not one left from an earlier step.
		ShadowDialog.reset();
		NavigationMenuTest.openMenu(activity).performIdentifierAction(item, 0);
		NavigationMenuTest.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The next dialog, once the background work that opens it is done. */
	static AlertDialog waitForDialog(AlertDialog before) {
		// Compares by identity with the previous dialog, so a previous dialog that is still
		// showing does not end the wait.
		SnapshotDownloadTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** A dialog button as the user taps it (its listener runs from the main looper). */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		NavigationMenuTest.idle();
	}

	static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void clearingTheChosenControllerReadsTheSnapshotAgainAndShowsTheDoneDialog() {
		MainActivity main = open(downloadSnapshot());
		AlertDialog choose = menuDialog(main, R.id.Menu_ClearDeviceFaultcodes);
		ListView rows = choose.getListView();
		// The choice dialog lists four controllers. Row 1 is the one that the completion message
		// names as "Engine #1".
		assertEquals(4, rows.getAdapter().getCount());
		// Clear with no controller chosen keeps the dialog open and asks the engine nothing.
		click(choose, DialogInterface.BUTTON_POSITIVE);
		assertTrue(choose.isShowing());
		assertNull(main.clearDeviceDialogFinal);
		rows.getChildAt(1).performClick();
		// No idle follows this click, because waitForDialog polls until the background clear posts
		// its completion dialog.
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AlertDialog done = waitForDialog(choose);
		assertEquals(main.getString(R.string.clar_device_falut_code_completion_message, "Engine #1"), message(done));
		click(done, DialogInterface.BUTTON_POSITIVE);
		// Confirming the done dialog starts MainActivity again with the snapshot read anew. Its
		// first device now reports zero active and zero inactive faults, joined as "0/0".
		Intent again = shadowOf(main).getNextStartedActivity();
		List<DeviceDataModel> devices = again.getParcelableArrayListExtra("currentEquipmentData");
		assertEquals("0/0", devices.get(0).getActiveFaultsCount() + "/" + devices.get(0).getInactiveFaultsCount());
		waitForParameters(2);
	}

	@Test
	public void clearingFromTheControllerScreenShowsTheCompletionDialogAndCloseLeavesIt() {
		EngineInfoTabActivity engine = ShareAndDeleteTest.engineScreen(open(downloadSnapshot()));
		AlertDialog confirm = menuDialog(engine, R.id.Menu_ClearDeviceFaultcodes);
		// The controller screen shows no choice list, only a confirmation with the inner-dialog
		// title, and its completion message is the clear-all text rather than the per-device one.
		assertEquals(engine.getString(R.string.alert_cleardevice_head_inner_dialog), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AlertDialog done = waitForDialog(confirm);
		assertEquals(engine.getString(R.string.clar_all_falut_code_completion_message), message(done));
		// The newly read record is reached through clearDeviceDialogFinal. Its first device
		// already shows 0/0 before the user confirms, and confirming finishes the controller
		// screen.
		DeviceDataModel read = engine.clearDeviceDialogFinal.deviceRecord.getDeviceList().get(0);
		assertEquals("0/0", read.getActiveFaultsCount() + "/" + read.getInactiveFaultsCount());
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(engine.isFinishing());
		waitForParameters(2);
	}
}
