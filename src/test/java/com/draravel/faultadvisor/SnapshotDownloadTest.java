/*
 * Drives a saved adapter through the app as a user would and checks what a snapshot download
 * leaves behind: the MainActivity intent, the notification, the connection-problem header, and the
 * rows DeviceLoader and EC_TABLE read back. The helpers share one pattern: act on the UI, then
 * poll with waitUntil, which idles the main looper and sleeps so background threads can progress.
 * Each snapshot read is followed by a parameter download that ends in a PGNBROADCASTRECEIVER
 * broadcast. So helpers record the broadcast count first and wait for it to rise.
 * SnapshotSummaryTest reuses downloadSnapshot.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draravel.equipment.EquipmentDataLoader;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.PgnDataFetchTask;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.snapshot.DeviceLoader;
import com.draravel.snapshot.FaultsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Download a snapshot through the adapter from the engine (stubs/engine.json, stubs/phone.json). */
@RunWith(RobolectricTestRunner.class)
public class SnapshotDownloadTest {

	/**
	 * Clears the static instance fields of FaultsDatabase and EquipmentHistoryDatabase before each
	 * test, so each test opens its databases with its own context.
	 */
	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * The first address answers and yields a three-controller snapshot; the second never connects,
	 * so SavedDongleList ends on its connection-problem header.
	 */
	static final String OBDII = "00:1D:A5:68:98:8B";
	static final String OBDLINK_OUT_OF_RANGE = "00:04:3E:5A:21:07";

	/** Runs the main looper until the app's background work (AsyncTasks, adapter I/O) gets there. */
	static void waitUntil(BooleanSupplier done) {
		// At most 1000 rounds of an idle plus a 10 ms sleep, so a condition that never holds fails
		// after at least 10 seconds; idling runs the main-looper work posted by background
		// threads, and the sleep gives those threads time.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so running out of rounds fails here instead of letting
		// the caller go on.
		assertTrue(done.getAsBoolean());
	}

	/** The parameter download that follows each snapshot ends with this broadcast. */
	static long parameterBroadcasts() {
		// The count covers every such broadcast sent so far in the test, not only new ones, so
		// callers compare it with a count taken before they act.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "PGNBROADCASTRECEIVER".equals(i.getAction())).count();
	}

	/** Waits for the n-th parameter download of this test to end (each snapshot read is followed by one). */
	static void waitForParameters(int n) {
		// n is a running total for the test: waitForParameters(1) waits for the first download,
		// not for one more download.
		waitUntil(() -> parameterBroadcasts() >= n);
	}

	/** The next screen the app starts, once its background work gets there. */
	static Intent started() {
		// Peeking leaves the intent queued, so polling does not consume it; the get then removes
		// it, so two calls return two successive screens.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Chooses the saved adapter on SavedDongleList, as the user does. */
	static SavedDongleList tapSavedAdapter(String address) {
		SavedAdaptersTest.saveAdapter(address);
		// Clearing after saving means started() afterwards sees only screens opened by this tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		SavedDongleList screen = Robolectric.buildActivity(SavedDongleList.class).setup().get();
		// performItemClick goes through the list's item-click listener, the same path a real tap
		// takes.
		shadowOf((ListView) screen.findViewById(R.id.SavedDongleListListView)).performItemClick(2);
		return screen;
	}

	/**
	 * The engine is slow to answer the parameter requests that follow the snapshot: the stand-in
	 * engine is held until the latch is released. Called once the adapter is chosen.
	 */
	static CountDownLatch holdParameterDownload() {
		// Counted down once by the caller to let every held download go on.
		CountDownLatch release = new CountDownLatch(1);
		// Replaces the executor for AsyncTasks executed from now on; tasks already handed to an
		// executor are not affected.
		ShadowPausedAsyncTask.overrideExecutor(parameterDownload -> {
			CountDownLatch held = new CountDownLatch(1);
			// A holder thread takes the monitor on stubs.Engine.class and keeps it until release
			// is counted down, so any code that synchronizes on that class blocks meanwhile.
			new Thread(() -> {
				synchronized (stubs.Engine.class) {
					held.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
					}
				}
			}).start();
			try {
				// Waiting for held guarantees the monitor is taken before the task is handed on;
				// without it the task could reach the engine first and finish unheld.
				held.await();
			} catch (InterruptedException e) {
			}
			// The task still runs on the usual pool; once release is down, later tasks pass
			// straight through because the holder threads no longer wait.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(parameterDownload);
		});
		return release;
	}

	/** A snapshot from the stand-in engine as the user takes it; the MainActivity intent, once its parameters are in. */
	static Intent downloadSnapshot() {
		// Taken before the tap, so the wait below needs a broadcast from this snapshot rather than
		// one from an earlier download.
		long broadcasts = parameterBroadcasts();
		tapSavedAdapter(OBDII);
		Intent opened = started();
		waitUntil(() -> parameterBroadcasts() > broadcasts);
		return opened;
	}

	static DeviceDataModel engine(Intent snapshot) {
		// The first controller in currentEquipmentData, which in these snapshots is Engine #1.
		return snapshot.<DeviceDataModel>getParcelableArrayListExtra("currentEquipmentData").get(0);
	}

	/**
	 * The held download keeps AppConfig.pgnFetchRunning true long enough to open MainActivity
	 * while it runs, the state that the bar's text depends on.
	 */
	@Test
	public void choosingTheSavedAdapterDownloadsTheSnapshotAndOpensMainActivity() {
		tapSavedAdapter(OBDII);
		// Installed after the tap, so only work executed after the adapter is chosen, the
		// parameter download, is held.
		CountDownLatch release = holdParameterDownload();
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Three controllers, one for each address the loader finds.
		assertEquals(3, opened.<DeviceDataModel>getParcelableArrayListExtra("currentEquipmentData").size());

		// MainActivity opens while the parameters download: the New Snapshot bar says so until it ends.
		MainActivity main;
		try {
			// MainActivity is built only once the download is running, so it starts in the
			// getting-snapshot state.
			waitUntil(() -> AppConfig.pgnFetchRunning);
			main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
			assertEquals(main.getString(R.string.gettingSnapshot), SnapshotSummaryTest.text(main.findViewById(android.R.id.content), R.id.getNewSnapshotText));
		} finally {
			// Released in finally so a failed assertion still frees the holder thread; otherwise
			// the download would stay blocked on the engine's monitor.
			release.countDown();
		}
		waitForParameters(1);
		TextView bar = (TextView) main.findViewById(R.id.getNewSnapshotText);
		String idle = main.getString(R.string.menu_new_snapshot);
		// The bar may change back after the broadcast arrives, so it is polled rather than read
		// once.
		waitUntil(() -> bar.getText().toString().equals(idle));
	}

	/**
	 * The same download, started from the New Snapshot control of AvailableAdapters, with the
	 * address taken from the saved adapter instead of a tapped row.
	 */
	@Test
	public void newSnapshotOnAvailableAdaptersDownloadsFromTheSavedAdapter() {
		SavedAdaptersTest.saveAdapter(OBDII);
		AvailableAdapters screen = Robolectric.buildActivity(AvailableAdapters.class).setup().get();
		screen.findViewById(R.id.getNewSnapshotLayout).performClick();
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.<DeviceDataModel>getParcelableArrayListExtra("currentEquipmentData").size());
		// Waits so the test ends after its parameter download instead of leaving it running.
		waitForParameters(1);
	}

	@Test
	public void eachSnapshotTakenWhileAwayNotifiesWithItsOwnData() {
		Intent[] snapshots = new Intent[2];
		for (int i = 0; i < 2; i++) {
			long broadcasts = parameterBroadcasts();
			SavedDongleList screen = tapSavedAdapter(OBDII);
			// The user leaves the screen while the snapshot downloads (what its onPause stores).
			screen.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("appInPause", true).commit();
			snapshots[i] = started();
			waitUntil(() -> parameterBroadcasts() > broadcasts);
		}
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is read after both snapshots; its content intent must carry the second
		// snapshot's report row id, not the first's.
		Intent tapped = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(engine(snapshots[1]).getReportRowId(), tapped.<DeviceDataModel>getParcelableExtra("equipmentDeviceData").getReportRowId());
	}

	@Test
	public void anAdapterThatDoesNotAnswerShowsTheConnectionProblemHeader() {
		// This address never connects, so the flow stays on this screen.
		SavedDongleList screen = tapSavedAdapter(OBDLINK_OUT_OF_RANGE);
		View problem = screen.findViewById(R.id.HeaderView_ConnectnProblem);
		// Hidden at first: the header appears only after the background connection attempt fails,
		// which waitUntil lets happen.
		assertFalse(problem.isShown());
		waitUntil(problem::isShown);
		assertFalse(screen.findViewById(R.id.HeaderView_ConnectnFine).isShown());
		// A failed connection starts no MainActivity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Runs the loader and the parameter task directly, without the UI, then checks the stored
	 * fields.
	 */
	@Test
	public void theSnapshotRecordsEveryControllerItsFaultsCountsAndParameters() {
		Context app = RuntimeEnvironment.getApplication();
		EquipmentDataLoader loader = new EquipmentDataLoader(app);
		// Reading the snapshot also stores the address as pairedDeviceAddress; the "null" default
		// makes a missing value fail the comparison.
		assertTrue(loader.retrieveCurrentDeviceData(OBDII));
		assertEquals(OBDII, PreferenceManager.getDefaultSharedPreferences(app).getString("pairedDeviceAddress", "null"));
		// Controller addresses in reading order; the parameter task below is given this same list.
		assertEquals(List.of(0, 3, 11), loader.getDeviceAddresses());
		new PgnDataFetchTask(app, loader.getCurrentDeviceId(), loader.getDeviceAddresses(), loader.getConnection()).execute();
		waitForParameters(1);

		List<DeviceDataModel> devices = new DeviceLoader(app).loadReport(loader.getCurrentDeviceId()).getDeviceList();
		List<String> counts = new ArrayList<>();
		for (DeviceDataModel d : devices) {
			counts.add(d.getDeviceAddress() + " " + d.getMake() + " " + d.getModel() + " " + d.getSerialNumber() + " "
					+ d.getActiveFaultsCount() + "/" + d.getInactiveFaultsCount());
		}
		// Each entry is address, make, model, serial and active/inactive counts; the third
		// controller reads back -1/-1, which SnapshotSummaryTest shows with the
		// error-retrieving-faults text instead of counts.
		assertEquals(List.of("0 Acme X15 79412345 2/1", "3 Northwind 3000 RDS 6510123456 0/0", "11 Contoso EC-60 BX0045210 -1/-1"), counts);

		DeviceDataModel engine = devices.get(0);
		assertEquals("39.2014 -85.9214", engine.getLatitude() + " " + engine.getLongitude());
		List<String> faults = new ArrayList<>();
		for (FaultsDataModel f : engine.getFaults()) {
			// As DiagnosticRecorder builds it: SPN/FMI, SPN name, occurrence count, status.
			faults.add(f.getSpn() + "/" + f.getFmi() + " " + f.getSpnName() + " x" + f.getOccurrenceCount() + " " + f.getStatus());
		}
		// Two active faults and one inactive, matching the engine's 2/1 counts above.
		assertEquals(List.of("110/0 Engine Coolant Temperature x3 active",
				"3251/2 Aftertreatment 1 Diesel Particulate Filter Differential Pressure x1 active",
				"100/1 Engine Oil Pressure x2 inactive"), faults);
		List<String> parameters = new ArrayList<>();
		for (PGNDataModel p : engine.getPgns()) {
			parameters.add(p.getName() + "=" + p.getValue() + " " + p.getUnit());
		}
		assertEquals(11, parameters.size());
		assertTrue(parameters.contains("Engine Coolant Temperature=104.0 C"));
		// The trailing space comes from an empty unit: a text parameter still goes through the
		// name=value unit format.
		assertTrue(parameters.contains("Software Identification=ECM X15 1.0 "));
		// The second controller has no parameter rows after the download.
		assertTrue(devices.get(1).getPgns().isEmpty());

		// rawQuery takes string arguments, hence the id joined to an empty string; the try closes
		// the cursor.
		try (Cursor ec = FaultsDatabase.getInstance(app).getReadableDatabase().rawQuery(
				"select ACTIVE_FAULTS, INACTIVE_FAULTS from EC_TABLE where EC_ID = ?", new String[] { "" + loader.getCurrentDeviceId() })) {
			assertTrue(ec.moveToFirst());
			// EC_TABLE holds the same 2/1 counts that DeviceLoader reads back for the engine.
			assertEquals("2/1", ec.getInt(0) + "/" + ec.getInt(1));
		}
	}
}
