/*
 * Robolectric tests for EquipmentHistoryOverView, the list of recorded equipment. name saves a
 * name and description for a downloaded snapshot through MainActivity's dialog, so the overview
 * has a row to show. engineRow finds that row by its serial text, and the tests check its texts
 * and icon, open its history, and delete it after confirmation, including across a rotation. onDay
 * shifts the default time zone by whole days so other tests can move the phone's date.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.EngineInfoTest.texts;
import static com.draravel.faultadvisor.NavigationMenuTest.idle;
import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.SnapshotDownloadTest.engine;
import static com.draravel.faultadvisor.SnapshotDownloadTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The equipment history overview lists each equipment recorded, opens its history, deletes it. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentHistoryTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Captured once when the class loads, so onDay(0) can restore the real zone after any shift.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	/** The phone's clock moved whole days ahead (or back), by its time zone; 0 is today. */
	static void onDay(int days) {
		// Moves the date by adding whole days to the zone offset instead of changing the clock.
		// For example onDay(3) adds 3 * 86400000 ms, which is 72 hours, under the zone name day3.
		TimeZone.setDefault(days == 0 ? ZONE : new SimpleTimeZone(ZONE.getRawOffset() + days * 86400000, "day" + days));
	}

	static AlertDialog dialog() {
		// Idling first lets a dialog shown from posted work exist before the latest one is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Names the equipment of a snapshot with MainActivity's Name Your Equipment. */
	static void name(Intent snapshot, String name, String description) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, snapshot).setup().get();
		NavigationMenuTest.openMenu(main).performIdentifierAction(R.id.Menu_NameYourEquipment, 0);
		idle();
		// The naming dialog belongs to a DialogFragment tagged imagedialog, so it is read from the
		// fragment manager.
		AlertDialog naming = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("imagedialog")).getDialog();
		((EditText) naming.findViewById(R.id.Alert_Name)).setText(name);
		((EditText) naming.findViewById(R.id.Alert_Desc)).setText(description);
		naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the save triggered by the positive button finish before the caller builds the
		// overview.
		idle();
	}

	static EquipmentHistoryOverView overview() {
		EquipmentHistoryOverView overview = Robolectric.buildActivity(EquipmentHistoryOverView.class).setup().get();
		idle();
		// Clears activities already recorded on the application, so a later started() returns the
		// intent from the row click and not one from setup.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return overview;
	}

	/** The overview row of the stand-in's engine (serial 79412345); earlier tests may have recorded others. */
	static View engineRow(EquipmentHistoryOverView overview) {
		ViewGroup table = (ViewGroup) overview.findViewById(R.id.equipHistorySummaryTable);
		// Returns the first table child whose collected texts include the serial 79412345, or null
		// when no row has it; the delete tests wait for that null.
		for (int i = 0; i < table.getChildCount(); i++) {
			if (texts(table.getChildAt(i), new ArrayList<>()).contains("79412345")) {
				return table.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theOverviewShowsTheEquipmentOpensItsHistoryAndDeletesIt() {
		Intent snapshot = downloadSnapshot();
		name(snapshot, "Big Blue", "Peterbilt 389");
		EquipmentHistoryOverView overview = overview();
		View row = engineRow(overview);
		// The row's texts come in this order: name, description, then serial.
		assertEquals(List.of("Big Blue", "Peterbilt 389", "79412345"), texts(row, new ArrayList<>()));
		ImageView image = (ImageView) row.findViewById(R.id.equipSummaryImage);
		assertTrue(image.isShown());
		// The icon must come from the engine drawable resource.
		assertEquals(R.drawable.equip_engine, shadowOf(image.getDrawable()).getCreatedFromResId());

		row.performClick();
		Intent history = started();
		assertEquals(MainActivityHistory.class.getName(), history.getComponent().getClassName());
		assertEquals("Big Blue", history.getStringExtra("equipName"));
		// The history screen receives the name and the same report row id as the snapshot that was
		// named.
		assertEquals(engine(snapshot).getReportRowId(), engine(history).getReportRowId());

		// Back on the overview, its trash button deletes it once confirmed.
		EquipmentHistoryOverView back = overview();
		engineRow(back).findViewById(R.id.equipDeleteBtn).performClick();
		AlertDialog confirm = dialog();
		assertEquals("Delete Big Blue and all of its history? This cannot be undone.", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion may finish after the click, so the test waits until the row is gone instead of
		// asserting at once.
		SnapshotDownloadTest.waitUntil(() -> engineRow(back) == null);
	}

	@Test
	public void theDeleteConfirmationOutlivesARotationAndDeletesFromTheNewScreen() {
		name(downloadSnapshot(), "Big Blue", "Peterbilt 389");
		ActivityController<EquipmentHistoryOverView> screen = Robolectric.buildActivity(EquipmentHistoryOverView.class).setup();
		// The row may load after setup, so the test waits for it before tapping delete.
		SnapshotDownloadTest.waitUntil(() -> engineRow(screen.get()) != null);
		engineRow(screen.get()).findViewById(R.id.equipDeleteBtn).performClick();
		idle();
		// Recreating between the tap and the confirmation checks that the dialog survives and that
		// its OK acts on the recreated screen.
		screen.recreate();
		AlertDialog confirm = dialog();
		assertEquals("Delete Big Blue and all of its history? This cannot be undone.", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SnapshotDownloadTest.waitUntil(() -> engineRow(screen.get()) == null);
	}
}
