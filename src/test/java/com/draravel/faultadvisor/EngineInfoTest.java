/*
 * Opens EngineInfoTabActivity from a downloaded snapshot's MainActivity and checks its faults tab,
 * its parameters tab and how the chosen units change the values shown. texts() walks a view tree
 * depth first and collects the visible TextView texts, and parameters() joins them for each row of
 * the info table, so the tests compare plain strings. Units are set either by writing the
 * preference through storedUnits or by picking a units-dialog entry through chooseUnits. One test
 * holds the parameter download on a latch to see the screen before the values arrive.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/** A controller's faults and parameters on EngineInfoTabActivity, and the units its values are shown in. */
@RunWith(RobolectricTestRunner.class)
public class EngineInfoTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/** Taps a controller's row on MainActivity and brings up the EngineInfoTabActivity it starts. */
	static ActivityController<EngineInfoTabActivity> tapController(MainActivity main, int row) {
		// Callers pass 0 and 1 as row, and these are used directly as view ids to find a
		// controller's row.
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EngineInfoTabActivity.class.getName(), next.getComponent().getClassName());
		return opened(next);
	}

	static ActivityController<EngineInfoTabActivity> opened(Intent intent) {
		// setup() runs the activity through create, start and resume, and idling then runs the
		// work it posts.
		ActivityController<EngineInfoTabActivity> tab = Robolectric.buildActivity(EngineInfoTabActivity.class, intent).setup();
		NavigationMenuTest.idle();
		return tab;
	}

	/** The texts a view shows (visible views only). */
	static List<String> texts(View view, List<String> into) {
		// Hidden views and all their children are skipped. The order is depth first, so a parent's
		// text comes before its children's texts.
		if (view.getVisibility() != View.VISIBLE) {
			return into;
		}
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Value, unit and name of each parameter row shown, e.g. "219.2 F Engine Coolant Temperature". */
	static List<String> parameters(Activity tab) {
		List<String> rows = new ArrayList<>();
		ViewGroup table = (ViewGroup) tab.findViewById(R.id.engine_InfoTableData);
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only children holding an info_listDesc view count as parameter rows. Their texts are
			// joined with single spaces, so an empty text between two others leaves two spaces, as
			// in the software identification row.
			if (table.getChildAt(i).findViewById(R.id.info_listDesc) != null) {
				rows.add(String.join(" ", texts(table.getChildAt(i), new ArrayList<>())));
			}
		}
		return rows;
	}

	/** Picks an entry of the units dialog the screen shows. */
	static void chooseUnits(int entry) {
		NavigationMenuTest.idle();
		((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, entry, entry);
		NavigationMenuTest.idle();
	}

	static void storedUnits(String choice) {
		// commit() writes synchronously, so the value is stored before the next activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_units_of_measure", choice).commit();
	}

	@Test
	public void aControllersFaultsShowSpnAndFmiWithTheirNamesCountAndStatus() {
		MainActivity main = SnapshotSummaryTest.open(SnapshotDownloadTest.downloadSnapshot());
		EngineInfoTabActivity tab = tapController(main, 0).get();
		assertEquals("Engine #1", ((TextView) tab.findViewById(R.id.SelectedEquipName)).getText().toString());
		// A ShadowCanvas records each drawText call, so drawing both title views into one canvas
		// lets the header words and counts be read back in drawing order.
		Canvas canvas = new Canvas();
		tab.findViewById(R.id.active_faults_title).draw(canvas);
		tab.findViewById(R.id.inactive_faults_title).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		List<String> header = new ArrayList<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			header.add(drawn.getDrawnTextEvent(i).text);
		}
		// Two active faults and one inactive fault are drawn as separate words and counts.
		assertEquals(List.of("Active", "Faults", "2", "Inactive", "Faults", "1"), header);

		// Each fault shows its SPN, name, FMI text, status and count. The limitation note comes
		// last.
		assertEquals(List.of("110", "Engine Coolant Temperature",
				"Data valid but above normal operational range - most severe level (FMI 0)", "Status:", "Active", "Count:", "3",
				"3251", "Aftertreatment 1 Diesel Particulate Filter Differential Pressure",
				"Data erratic, intermittent or incorrect (FMI 2)", "Status:", "Active", "Count:", "1",
				"100", "Engine Oil Pressure", "Data valid but below normal operational range - most severe level (FMI 1)",
				"Status:", "Inactive", "Count:", "2", tab.getString(R.string.faults_limitation_text)),
				texts(tab.findViewById(R.id.engine_DiagTableData), new ArrayList<>()));

		// The tab strip is the pager's: its second tab turns to the parameters.
		View strip = tab.findViewById(R.id.engineinfoindicator);
		assertEquals(List.of("FAULTS", "INFORMATION"), texts(strip, new ArrayList<>()));
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.engineinfopager)).getCurrentItem());

		// A controller without faults: "Faults" beside its 0, right-aligned with its left edge inside the view.
		canvas = new Canvas();
		// This is the second controller's screen, which has no faults. Its label's x must be at
		// least the text's width, so text aligned right that ends at x starts inside the view.
		tapController(main, 1).get().findViewById(R.id.inactive_faults_title).draw(canvas);
		ShadowCanvas.TextHistoryEvent label = shadowOf(canvas).getDrawnTextEvent(0);
		assertEquals("Faults", label.text);
		Rect bounds = new Rect();
		label.paint.getTextBounds(label.text, 0, label.text.length(), bounds);
		assertTrue(label.x >= bounds.width());
	}

	@Test
	public void theParametersTabFillsInTheChosenUnitsWhenTheParameterDownloadEnds() throws Exception {
		storedUnits("US Conventional");
		SavedDongleList screen = SnapshotDownloadTest.tapSavedAdapter(SnapshotDownloadTest.OBDII);
		// The held download lets the screen open mid-download. The wait requires both the started
		// summary activity and AppConfig.pgnFetchRunning.
		CountDownLatch release = SnapshotDownloadTest.holdParameterDownload();
		try {
			SnapshotDownloadTest.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null && AppConfig.pgnFetchRunning);
			EngineInfoTabActivity tab = tapController(SnapshotSummaryTest.open(shadowOf(screen).getNextStartedActivity()), 0).get();
			((ViewPager) tab.findViewById(R.id.engineinfopager)).setCurrentItem(1);
			NavigationMenuTest.idle();
			assertEquals("Acme X15 79412345", String.join(" ", texts(tab.findViewById(R.id.engine_InfoTableHeader), new ArrayList<>())));
			// While the download is held, the header already shows, the progress view is shown and
			// there are no parameter rows.
			assertTrue(tab.findViewById(R.id.engineInfoProgress).isShown());
			assertEquals(List.of(), parameters(tab));

			// The broadcast count taken before the release lets the wait end only on a new
			// broadcast.
			long before = SnapshotDownloadTest.parameterBroadcasts();
			release.countDown();
			SnapshotDownloadTest.waitUntil(() -> SnapshotDownloadTest.parameterBroadcasts() > before);
			NavigationMenuTest.idle();
			assertFalse(tab.findViewById(R.id.engineInfoProgress).isShown());
			// With the stored US Conventional choice, the values come in F, psi, gal and mile.
			assertEquals(List.of("219.2 F Engine Coolant Temperature", "52.9 psi Engine Fuel Delivery Pressure",
					"105.8 F Engine Fuel Temperature 1", "45 psi Engine Oil Pressure", "79662.3 gal Engine Total Fuel Used",
					"12873.5 h Engine Total Hours of Operation", "1088.4 gal Engine Total Idle Fuel Used",
					"2210 h Engine Total Idle Hours", "62 % Fuel Level 1", "ECM X15 1.0  Software Identification",
					"498532.4 mile Total Vehicle Distance"), parameters(tab));
		} finally {
			// Releasing again in finally keeps the background download from staying blocked when
			// an assert fails; counting down a latch that is already at zero has no effect.
			release.countDown();
		}
	}

	@Test
	public void unitsChosenOnMainActivityTheControllerScreenOrSettingsConvertTheValues() throws Exception {
		storedUnits("Metric");
		MainActivity main = SnapshotSummaryTest.open(SnapshotDownloadTest.downloadSnapshot());
		NavigationMenuTest.openMenu(main).performIdentifierAction(R.id.Menu_Switch_to_Metric, 0);
		// Entry 1 of the dialog overrides the stored Metric choice and gives psi and gal, matching
		// the values of the US Conventional test.
		chooseUnits(1);
		ActivityController<EngineInfoTabActivity> tab = tapController(main, 0);
		assertTrue(parameters(tab.get()).containsAll(List.of("45 psi Engine Oil Pressure", "79662.3 gal Engine Total Fuel Used")));

		// The controller screen's own dialog opens it again in the new units.
		NavigationMenuTest.openMenu(tab.get()).performIdentifierAction(R.id.Menu_Switch_to_Metric, 0);
		// Entry 2 gives igal with psi. The screen finishes and starts a new copy of itself, which
		// opened() builds from the next started intent.
		chooseUnits(2);
		assertTrue(tab.get().isFinishing());
		tab = opened(shadowOf(tab.get()).getNextStartedActivity());
		assertTrue(parameters(tab.get()).containsAll(List.of("45 psi Engine Oil Pressure", "66332.6 igal Engine Total Fuel Used")));

		// Settings from its menu; coming back, the screen reopens itself in the units chosen there.
		NavigationMenuTest.openMenu(tab.get()).performIdentifierAction(R.id.Menu_Settings, 0);
		FaultAdvisorSettings settings = Robolectric.buildActivity(FaultAdvisorSettings.class,
				shadowOf(tab.get()).getNextStartedActivity()).setup().get();
		// The controller screen is paused and stopped while Settings is in front. Tapping the
		// units preference returns null, and entry 0 gives Metric, with its summary updated.
		tab.pause().stop();
		assertEquals(null, SettingsTest.tap(settings, "pref_units_of_measure"));
		chooseUnits(0);
		assertEquals("Values are shown in Metric units", settings.findPreference("pref_units_of_measure").getSummary());
		// Restarting makes the controller screen start a new copy of itself, which now shows kPa
		// and L.
		tab.restart();
		tab = opened(shadowOf(tab.get()).getNextStartedActivity());
		assertTrue(parameters(tab.get()).containsAll(List.of("310 kPa Engine Oil Pressure", "301554.5 L Engine Total Fuel Used")));
	}
}
