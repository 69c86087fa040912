/*
 * Checks MainActivityHistory in landscape. Snapshots are downloaded on shifted days through onDay,
 * the engine's history is opened from its overview row, and each list entry is flattened to a
 * string by entries(). One test checks date grouping, drags the custom fast-scroll thumb and opens
 * the oldest snapshot. The other deletes all history and takes a new snapshot from the empty
 * state. The @After hook sets the day back to 0 so later tests see today's date.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.EquipmentHistoryTest.dialog;
import static com.draravel.faultadvisor.SnapshotDownloadTest.engine;
import static com.draravel.faultadvisor.NavigationMenuTest.idle;
import static com.draravel.faultadvisor.EquipmentHistoryTest.onDay;
import static com.draravel.faultadvisor.SnapshotDownloadTest.started;
import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.EngineInfoTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One equipment's snapshots on MainActivityHistory, grouped by date; open one; delete all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ConnectionHistoryTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@After
	public void backToToday() {
		onDay(0);
	}

	/** The history screen of the stand-in's engine, as its overview row opens it. */
	static MainActivityHistory history() {
		// Clicking the overview row records a started intent, and the history activity is built
		// from that intent and idled so that its list is filled.
		EquipmentHistoryTest.engineRow(EquipmentHistoryTest.overview()).performClick();
		MainActivityHistory history = Robolectric.buildActivity(MainActivityHistory.class, started()).setup().get();
		idle();
		return history;
	}

	/** Each list entry as shown: a date header, or a snapshot's time with its active/inactive counts. */
	static List<String> entries(ListView list) {
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			List<String> t = texts(list.getAdapter().getView(i, null, list), new ArrayList<>());
			// A date header shows one text. A snapshot row shows at least six texts, read as index
			// 0 for the time, 3 for the active count and 5 for the inactive count, so texts [t, a,
			// b, "2", c, "1"] become "t 2/1".
			entries.add(t.size() == 1 ? t.get(0) : t.get(0) + " " + t.get(3) + "/" + t.get(5));
		}
		return entries;
	}

	@Test
	public void snapshotsAreListedByDateNewestFirstAndOneOpensInMainActivity() {
		// Snapshots taken two days ago, yesterday and today.
		onDay(-2);
		// Three downloads on three different days give three date headers, each above one snapshot
		// row.
		Intent oldest = downloadSnapshot();
		onDay(-1);
		downloadSnapshot();
		onDay(0);
		Intent latest = downloadSnapshot();

		MainActivityHistory history = history();
		ListView list = (ListView) history.findViewById(android.R.id.list);
		List<String> entries = entries(list);
		// Newest first: entry 0 is the "Most Recent:" header of the latest snapshot and entry 1 is
		// its row. The last two entries are the oldest date header and its row.
		assertEquals("Most Recent: " + engine(latest).getConnectionDate(), entries.get(0));
		assertEquals(engine(latest).getConnectionTime() + " 2/1", entries.get(1));
		int oldestRow = list.getCount() - 1;
		assertEquals(engine(oldest).getConnectionDate(), entries.get(oldestRow - 1));
		assertEquals(engine(oldest).getConnectionTime() + " 2/1", entries.get(oldestRow));

		// Dragging the fast-scroll thumb to the bottom brings the oldest snapshot into view.
		CustomHistoryScrollView scroller = (CustomHistoryScrollView) history.findViewById(R.id.customfastscroller);
		// Selecting row 1 and idling lays the list out so that the last row is off screen, which
		// the assert confirms before the drag.
		list.setSelection(1);
		idle();
		assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
		// The down event lands one pixel below mThumbY, inside the thumb, and the move and up
		// events are at the view's full height. This scrolls the list so that the oldest row
		// becomes the last visible position.
		drag(scroller, MotionEvent.ACTION_DOWN, scroller.mThumbY + 1);
		drag(scroller, MotionEvent.ACTION_MOVE, scroller.getHeight());
		drag(scroller, MotionEvent.ACTION_UP, scroller.getHeight());
		assertEquals(oldestRow, list.getLastVisiblePosition());

		// Tapping the oldest snapshot opens it in MainActivity.
		list.performItemClick(list.getChildAt(oldestRow - list.getFirstVisiblePosition()), oldestRow, 0);
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// A matching report row id shows that the oldest snapshot was opened, not the latest one,
		// and its data holds three devices.
		assertEquals(engine(oldest).getReportRowId(), engine(opened).getReportRowId());
		assertEquals(3, opened.getParcelableArrayListExtra("currentEquipmentData").size());
	}

	private static void drag(View scroller, int action, float y) {
		// The touch is placed two pixels inside the right edge, with down time and event time both
		// set to now. Idling then runs whatever the event posts.
		scroller.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				scroller.getWidth() - 2, y, 0));
		idle();
	}

	@Test
	public void deleteAllHistoryLeavesTheEmptyStateWhoseNewSnapshotTakesOne() {
		downloadSnapshot();
		MainActivityHistory history = history();
		Menu menu = NavigationMenuTest.openMenu(history);
		assertTrue(menu.findItem(R.id.Menu_DeleteAllHistory).isVisible());
		menu.performIdentifierAction(R.id.Menu_DeleteAllHistory, 0);
		AlertDialog confirm = dialog();
		// The confirmation message embeds the equipName extra of the history screen's intent.
		assertEquals(history.getString(R.string.alert_delete_all_guard_msg, history.getIntent().getStringExtra("equipName")),
				shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		View empty = history.findViewById(R.id.noDataInfoLayout);
		// The deletion completes in the background, so the test waits until the empty-state layout
		// is shown. Then the list layout is hidden, and the only texts are the new-snapshot label
		// and the no-history note.
		SnapshotDownloadTest.waitUntil(empty::isShown);
		assertFalse(history.findViewById(R.id.innerLayoutOfMainActivity).isShown());
		assertEquals(List.of(history.getString(R.string.menu_new_snapshot), history.getString(R.string.la_no_history)),
				texts(history.findViewById(android.R.id.content), new ArrayList<>()));

		// Tapping the empty state's new-snapshot layout starts MainActivity on a fresh download
		// with three devices. The test then waits for that download's parameter broadcasts too.
		history.findViewById(R.id.getNewSnapshotLayout).performClick();
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.getParcelableArrayListExtra("currentEquipmentData").size());
		SnapshotDownloadTest.waitForParameters(2);
	}
}
