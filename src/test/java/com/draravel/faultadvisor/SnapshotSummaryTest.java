/*
 * Downloads two snapshots a clock hour apart, names and photographs the equipment, then checks
 * MainActivity's per-controller rows, the equipment header and both history pickers. The pickers
 * are driven through pick, which selects a label by its time suffix and returns the screen the app
 * starts. Because text returns an empty string for hidden views, each expected string marks hidden
 * fields with empty slots.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;
import com.draravel.models.CustomIcsSpinner;
import com.draravel.models.DeviceDataModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's summary of a snapshot downloaded from the stand-in engine, and the snapshot pickers. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotSummaryTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	static MainActivity open(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Callers read the screen only after NavigationMenuTest.idle has run.
		NavigationMenuTest.idle();
		return main;
	}

	static String text(View in, int id) {
		TextView view = (TextView) in.findViewById(id);
		// Hidden views read as "", so the engine row becomes "Engine #1 2/1 ", with a trailing
		// space for its hidden no-faults text.
		return view.isShown() ? view.getText().toString() : "";
	}

	static void nameEquipment(String name, String description) {
		ContentValues values = new ContentValues();
		values.put("EC_NAME", name);
		values.put("EC_DESC", description);
		// Matches the equipment row by make, model and serial, the values the downloaded engine
		// reads back with.
		EquipmentHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).openWritable()
				.updateEquipment("Acme", "X15", "79412345", values);
	}

	/** Picks the snapshot taken at this time; returns the screen the picker starts. */
	static Intent pick(CustomIcsSpinner picker, String time) throws Exception {
		for (int i = 0; i < picker.getCount(); i++) {
			// Labels end with " - " and the time, so a suffix match finds a snapshot by its
			// connection time alone; with no match the selection is left as it was.
			if (picker.getItemAtPosition(i).toString().endsWith(" - " + time)) {
				picker.setSelection(i);
			}
		}
		return NavigationMenuTest.nextStarted();
	}

	@After
	public void forgetTheName() {
		// Writes an empty name and description back, so the name set by the test does not stay on
		// the equipment row.
		nameEquipment("", "");
	}

	@Test
	public void theSummaryShowsEachControllerAndTheEquipmentAndThePickersOpenAnEarlierSnapshot() throws Exception {
		// The earlier snapshot is taken an hour before (the phone's clock an hour behind).
		TimeZone zone = TimeZone.getDefault();
		// With the zone an hour behind, the first snapshot's connection time reads an hour earlier
		// than the second's, so the two get distinct picker labels.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-01:00"));
		String earlier;
		try {
			earlier = downloadSnapshot().<DeviceDataModel>getParcelableArrayListExtra("currentEquipmentData").get(0).getConnectionTime();
		} finally {
			// Restored in finally, so a failed download does not leave later snapshots or other
			// tests in the shifted zone.
			TimeZone.setDefault(zone);
		}
		// Named and photographed (as Name Your Equipment stores them).
		nameEquipment("Truck 12", "Blue Peterbilt");
		File images = new File(Environment.getExternalStorageDirectory() + AppConfig.externalBasePath + File.separator
				+ AppConfig.appFolderName + File.separator + AppConfig.imagesFolderName);
		images.mkdirs();
		// The file name joins, with underscores, the same make, model and serial that
		// nameEquipment matches; TruckImage is checked to be shown below.
		try (FileOutputStream out = new FileOutputStream(new File(images, "Acme_X15_79412345.jpg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		MainActivity main = open(downloadSnapshot());
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.allFaultsTableData);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			shown.add(shadowOf(((ImageView) row.findViewById(R.id.allfaultsList_Image)).getDrawable()).getCreatedFromResId()
					+ " " + text(row, R.id.allfaultsList_title) + " " + text(row, R.id.activefaults_number) + "/"
					+ text(row, R.id.inactivefaults_number) + " " + text(row, R.id.nofaultsText));
		}
		// Each row reads resource id, title, active/inactive counts and no-faults text; the
		// transmission shows its no-faults text with both counts hidden, and the brakes controller
		// shows the error text.
		assertEquals(List.of(R.drawable.equip_engine + " Engine #1 2/1 ",
				R.drawable.equip_transmission + " Transmission #1 / " + main.getString(R.string.la_no_faults),
				R.drawable.equip_brakes + " Brakes - System Controller / " + main.getString(R.string.str_equipsummary_error_Retrievingfaults)),
				shown);
		assertEquals("Truck 12 Blue Peterbilt", text(main.getWindow().getDecorView(), R.id.TruckName) + " "
				+ text(main.getWindow().getDecorView(), R.id.TruckDesc));
		assertTrue(main.findViewById(R.id.TruckImage).isShown());

		// The summary's picker opens the earlier snapshot.
		Intent opened = pick((CustomIcsSpinner) main.findViewById(R.id.MainHistorySpinner), earlier);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(earlier, opened.<DeviceDataModel>getParcelableArrayListExtra("currentEquipmentData").get(0).getConnectionTime());

		// So does a controller's: the earlier snapshot opens on the same controller.
		EngineInfoTabActivity tab = EngineInfoTest.tapController(main, 0).get();
		// The tab's picker returns a MainActivity intent; opening it goes on to the controller
		// screen, which is read from the next started activity.
		opened = pick((CustomIcsSpinner) tab.findViewById(R.id.HistorySpinner), earlier);
		open(opened);
		DeviceDataModel controller = NavigationMenuTest.nextStarted().getParcelableExtra("equipmentDeviceData");
		// Same controller, earlier time: the picker keeps the controller chosen on the tab.
		assertEquals("Engine #1 " + earlier, controller.getControllerName() + " " + controller.getConnectionTime());
	}
}
