/*
 * Checks sharing a snapshot by mail, and the three delete actions from both the snapshot summary
 * and a controller screen. Snapshots come from SnapshotDownloadTest's download, or from
 * recordEarlierSnapshot, which records an earlier snapshot for the same serial number. Row counts
 * are read straight from FaultsDatabase through count, rows and trucks. confirm runs a menu item's
 * confirmation dialog and returns the screen the app starts next, so each delete is judged by
 * where the app goes and by the rows left.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.SnapshotDownloadTest.engine;
import static com.draravel.faultadvisor.SnapshotSummaryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.draravel.equipment.DiagnosticRecorder;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultsDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a snapshot; delete this snapshot, all history, the equipment, from both screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndDeleteTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	static final String OVERVIEW = EquipmentHistoryOverView.class.getName();

	/**
	 * Taps Share in the screen's menu, expects a chooser that wraps a message/rfc822 intent, and
	 * returns that intent's text body.
	 */
	static String shared(Activity activity) {
		NavigationMenuTest.openMenu(activity).performIdentifierAction(R.id.Menu_Share, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		return mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	}

	static EngineInfoTabActivity engineScreen(MainActivity main) {
		// View id 0 on the summary is a controller's row; the controller screen is built from the
		// intent its click starts.
		main.findViewById(0).performClick();
		return Robolectric.buildActivity(EngineInfoTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static int count(String sql, String value) {
		// The cursor is closed by try-with-resources; a count(*) query yields one row, and its
		// first column holds the count.
		try (Cursor c = FaultsDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery(sql, new String[] { value })) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** The rows one snapshot is recorded in: connection, controllers, faults, parameters. */
	static int rows(Activity screen) {
		// The snapshot's id is the report row id of the engine data carried in the screen's
		// intent.
		String id = Long.toString(engine(screen.getIntent()).getReportRowId());
		int n = 0;
		for (String table : new String[] { "EC_TABLE", "DEVICES_TABLE", "DEVICES_FAULTS_TABLE", "PGN_TABLE" }) {
			// The four counts are summed, so a result of 0 means no table holds any row of that
			// snapshot.
			n += count("select count(*) from " + table + " where EC_ID = ?", id);
		}
		return n;
	}

	static int trucks() {
		// Counts the equipment rows for the serial number that the downloaded snapshot carries.
		return count("select count(*) from EQUIP_DEVICES_TABLE where SERIAL_NUMBER = ?", "79412345");
	}

	/** An earlier snapshot of the same truck in its history, recorded by the app's recorder. */
	static void recordEarlierSnapshot() throws Exception {
		EquipmentHistoryDatabase db = EquipmentHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
		db.beginTransaction();
		// org.json accepts single-quoted JSON; this snapshot has one controller and no faults, and
		// it is the one left after the newer snapshot is deleted.
		new DiagnosticRecorder(RuntimeEnvironment.getApplication()).recordConnection(new JSONObject(
				"{'DEVICES_DATA':[{'deviceAddress':0,'make':'Acme','model':'X15','serialNumber':'79412345',"
				+ "'Retrievalstatus':'Success','faults':[]}],'USER_INFO':{'location':"
				+ "{'Date':'March 04, 2015','Time':'09:15 am','Latitude':'','Longitude':''}}}"));
		db.commitTransaction();
	}

	/** Confirms the menu item's dialog; the screen the app goes to next. */
	static Intent confirm(Activity screen, int item, int title) {
		AlertDialog dialog = ClearFaultsTest.menuDialog(screen, item);
		assertEquals(screen.getString(title), shadowOf(dialog).getTitle().toString());
		ClearFaultsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		// peekNextStartedActivity leaves the intent in place, so the wait ends once a screen is
		// started and the next line takes it.
		SnapshotDownloadTest.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void shareBuildsTheMailFromControllersFaultsAndParameters() {
		// Metric units make the body show km and C, as the expected lines below do.
		EngineInfoTest.storedUnits("Metric");
		MainActivity main = open(downloadSnapshot());
		EngineInfoTabActivity engine = engineScreen(main);
		// Both bodies must contain every expected line, so the summary and the controller screen
		// share the same content.
		for (String body : new String[] { shared(main), shared(engine) }) {
			for (String line : new String[] { "Engine #1", "Transmission #1", "Brakes - System Controller", "Serial : 79412345",
					"104 C - Engine Coolant Temperature", "802310.4 km - Total Vehicle Distance",
					"110 - Engine Coolant Temperature", "Status : Active, Count : 3", "Status : Inactive, Count : 2" }) {
				assertTrue(line, body.contains(line));
			}
		}
	}

	@Test
	public void deletingFromTheSummaryReturnsToTheSnapshotLeftOrTheOverview() throws Exception {
		MainActivity main = open(downloadSnapshot());
		// The downloaded snapshot fills 18 rows: 1 connection, 3 controllers, 3 faults and 11
		// parameters, in the table order that rows uses.
		assertEquals(1 + 3 + 3 + 11, rows(main));
		// Deleting all history leaves no snapshot to show, so the app goes to the overview.
		assertEquals(OVERVIEW, confirm(main, R.id.Menu_DeleteAllHistory, R.string.alert_delete_all_guard_head).getComponent().getClassName());
		assertEquals(0, rows(main));

		recordEarlierSnapshot();
		main = open(downloadSnapshot());
		// With the earlier snapshot recorded, deleting this one starts the earlier snapshot's
		// summary instead.
		Intent left = confirm(main, R.id.Menu_DeleteThisHistory, R.string.alert_delete_guard_head);
		assertEquals(0, rows(main));
		assertEquals("March 4, 2015 09:15 am", engine(left).getConnectionDate() + " " + engine(left).getConnectionTime());
		main = Robolectric.buildActivity(MainActivity.class, left).setup().get();
		// Deleting the last snapshot left sends the app to the overview.
		assertEquals(OVERVIEW, confirm(main, R.id.Menu_DeleteThisHistory, R.string.alert_delete_guard_head).getComponent().getClassName());
		assertEquals(0, rows(main));

		main = open(downloadSnapshot());
		assertEquals(OVERVIEW, confirm(main, R.id.Menu_Delete_Equip, R.string.alert_delete_equip_head).getComponent().getClassName());
		// Deleting the equipment removes both the snapshot's rows and the equipment row.
		assertEquals(0, rows(main) + trucks());
	}

	@Test
	public void deletingFromTheControllerScreenReturnsToTheSnapshotLeftOrTheOverview() throws Exception {
		EngineInfoTabActivity engine = engineScreen(open(downloadSnapshot()));
		// From the controller screen, deleting all history also leads to the overview.
		assertEquals(OVERVIEW, confirm(engine, R.id.Menu_DeleteAllHistory, R.string.alert_delete_all_guard_head).getComponent().getClassName());

		recordEarlierSnapshot();
		MainActivity main = open(downloadSnapshot());
		// Deleting this snapshot from the controller screen starts the earlier snapshot's summary,
		// and the rows of the deleted one are gone.
		Intent left = confirm(engineScreen(main), R.id.Menu_DeleteThisHistory, R.string.alert_delete_guard_head);
		assertEquals(0, rows(main));
		assertEquals("March 4, 2015", engine(left).getConnectionDate());
		engine = engineScreen(Robolectric.buildActivity(MainActivity.class, left).setup().get());
		assertEquals(OVERVIEW, confirm(engine, R.id.Menu_DeleteThisHistory, R.string.alert_delete_guard_head).getComponent().getClassName());

		// Delete equipment closes the controller's screen with its answer; the summary goes on to the overview.
		main = open(downloadSnapshot());
		main.findViewById(0).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		engine = Robolectric.buildActivity(EngineInfoTabActivity.class, opened).setup().get();
		// Here the controller screen finishes rather than starting a screen; its result is handed
		// to the summary through receiveResult, with the intent that opened it, as happens when
		// the screen returns.
		ClearFaultsTest.click(ClearFaultsTest.menuDialog(engine, R.id.Menu_Delete_Equip), DialogInterface.BUTTON_POSITIVE);
		SnapshotDownloadTest.waitUntil(engine::isFinishing);
		shadowOf(main).receiveResult(opened, shadowOf(engine).getResultCode(), shadowOf(engine).getResultIntent());
		// Given that result, the summary starts the overview.
		assertEquals(OVERVIEW, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, rows(main) + trucks());
	}
}
