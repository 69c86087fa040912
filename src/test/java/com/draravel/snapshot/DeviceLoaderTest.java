/*
 * Takes two snapshots of the same adapter, clearing the engine's faults between them. It then
 * reads both back through DeviceLoader to show that each report keeps its own controllers and
 * fault rows. No parameter task runs, so every controller reads back with zero parameter rows.
 */
package com.draravel.snapshot;

import org.junit.Rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draravel.connection.Connection;
import com.draravel.connection.ConnectionManager;
import com.draravel.equipment.EquipmentDataLoader;
import com.draravel.models.DeviceDataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows DeviceLoader reads back for the snapshot screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoaderTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	static final String OBDII = "00:1D:A5:68:98:8B";

	/** Each controller as "name, fault rows, active/inactive counts, parameter rows". */
	static List<String> readBack(long report) {
		List<String> devices = new ArrayList<>();
		for (DeviceDataModel d : new DeviceLoader(RuntimeEnvironment.getApplication()).loadReport(report).getDeviceList()) {
			devices.add(d.getControllerName() + " " + d.getFaults().size() + " " + d.getActiveFaultsCount() + "/"
					+ d.getInactiveFaultsCount() + " " + d.getPgns().size());
		}
		return devices;
	}

	@Test
	public void eachSnapshotReadsBackItsOwnControllersAndFaults() {
		Context app = RuntimeEnvironment.getApplication();
		EquipmentDataLoader first = new EquipmentDataLoader(app);
		assertTrue(first.retrieveCurrentDeviceData(OBDII));
		ConnectionManager.instance().close(first.getConnection());

		// The engine's faults are cleared, then a second snapshot is taken.
		Connection connection = ConnectionManager.instance().open(app, "elm327bluetooth:/data/j1939.cbf", OBDII);
		// Address 0 belongs to the first controller, Engine #1, in the address list
		// SnapshotDownloadTest checks.
		connection.clearFaults(0);
		ConnectionManager.instance().close(connection);
		EquipmentDataLoader second = new EquipmentDataLoader(app);
		assertTrue(second.retrieveCurrentDeviceData(OBDII));

		// The first report still has three fault rows and 2/1 counts after the clear, so reports
		// do not share fault rows.
		assertEquals("Engine #1 3 2/1 0", readBack(first.getCurrentDeviceId()).get(0));
		// After the clear the engine reads back with no faults, while the third controller keeps
		// its -1/-1.
		assertEquals(List.of("Engine #1 0 0/0 0", "Transmission #1 0 0/0 0", "Brakes - System Controller 0 -1/-1 0"),
				readBack(second.getCurrentDeviceId()));
	}
}
