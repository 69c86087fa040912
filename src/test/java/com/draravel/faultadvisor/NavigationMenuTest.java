/*
 * Checks the navigate sub-menu of each screen against the parallel ITEMS and TARGETS arrays, and
 * checks the greyed menu shown while a parameter download runs. The @Before step records one
 * snapshot dated today, so the screens offer the latest-snapshot and history items. Static helpers
 * start a screen from an intent and drain whatever it started on its own, open its options menu as
 * the window would, and poll the main looper for the next started screen; the other test classes
 * reuse them. The static AppConfig.pgnFetchRunning flag is shared with the app and is cleared
 * after each test.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;

import com.draravel.equipment.DiagnosticRecorder;
import com.draravel.handlers.AppConfig;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The navigate sub-menu of each screen, with a snapshot recorded today by the app's own
 * recorder (so Equipment history and Latest snapshot are offered).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Parallel to TARGETS: the item at index i must start the screen at the same index, so both
	 * arrays must keep the same order and length.
	 */
	static final int[] ITEMS = { R.id.Menu_About, R.id.Menu_Settings, R.id.Menu_ContactCummins,
			R.id.Menu_new_snapshot, R.id.Menu_LatestSnapshot, R.id.Menu_EquipHistory };
	static final Class<?>[] TARGETS = { IntroductionMain.class, FaultAdvisorSettings.class, ContactCummins.class,
			AvailableAdapters.class, MainActivity.class, EquipmentHistoryOverView.class };

	/** The screens that start with a plain intent and show the navigate menu. */
	static final Class<?>[] PLAIN_SCREENS = { TermsOfService.class, IntroductionMechvsElec.class,
			IntroductionFindOBDPort.class, IntroductionGetELM327.class, EndUserLicenseAgreement.class,
			EndUserPrivacyPolicy.class, ContactCummins.class, AvailableDevices.class, AvailableAdapters.class,
			PairingCode.class, SavedDongleList.class, EquipmentHistoryOverView.class };

	@Before
	public void recordTodaysSnapshot() throws Exception {
		// The shadowed external storage is set up as mounted, with block statistics registered for
		// its directory, before anything is recorded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
		Date now = new Date();
		// The date and time are taken from now, so the snapshot is dated today; the time is
		// lowercased, so a formatted "09:15 PM" is stored as "09:15 pm".
		String location = "{\"Date\":\"" + new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(now)
				+ "\",\"Time\":\"" + new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(now).toLowerCase(Locale.ENGLISH)
				+ "\",\"Latitude\":\"\",\"Longitude\":\"\"}";
		EquipmentHistoryDatabase db = EquipmentHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
		// The recording is wrapped in the history database's begin and commit pair, and the commit
		// comes before any screen is started, so the screens find the stored snapshot.
		db.beginTransaction();
		new DiagnosticRecorder(RuntimeEnvironment.getApplication()).recordConnection(new JSONObject(
				"{\"DEVICES_DATA\":[{\"deviceAddress\":0,\"make\":\"Acme\",\"model\":\"X15\",\"serialNumber\":\"79001234\","
				+ "\"Retrievalstatus\":\"Success\",\"faults\":[]}],\"USER_INFO\":{\"location\":" + location + "}}"));
		db.commitTransaction();
	}

	@After
	public void endDownload() {
		// Cleared after every test so that a failed assertion in the download test cannot leave
		// the static flag set for a later test.
		AppConfig.pgnFetchRunning = false;
	}

	/** The options menu as the window builds it: created, prepared, items routed to the activity. */
	static Menu openMenu(Activity activity) {
		// A PopupMenu supplies a real Menu; its click listener passes each item to
		// onMenuItemSelected with the options-panel feature, as a tap in the options panel would.
		PopupMenu panel = new PopupMenu(activity, activity.getWindow().getDecorView());
		panel.setOnMenuItemClickListener(item -> activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
		Menu menu = panel.getMenu();
		// Both calls must return true, meaning the activity builds the menu and lets it show; a
		// screen without the menu fails here.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertTrue(activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu));
		// Performing the navigate item runs its handler, and idling lets any work it posts run
		// before items are looked up.
		menu.performIdentifierAction(R.id.menuNavigate, 0);
		idle();
		return menu;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen started, waiting for a background load if there is one. */
	static Intent nextStarted() throws InterruptedException {
		// Polls for up to 100 rounds, each idling the main looper and then sleeping 20 ms, so a
		// screen started from a background thread has about two seconds to appear; null means
		// nothing was started.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Drains every screen the activity started during setup, idling before each check, so a
		// later nextStarted sees only screens started by the test's own tap.
		while (nextStartedNow() != null) { }
		return activity;
	}

	static Intent nextStartedNow() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent plain(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The terms accepted once, as on first run; from then on the terms screen offers its menu. */
	static void acceptTerms() throws Exception {
		start(plain(TermsOfService.class)).findViewById(R.id.userAcceptanceAgree).performClick();
	}

	@Test
	public void everyScreenOffersTheNavigateMenuAndStartsEachScreen() throws Exception {
		acceptTerms();
		List<Intent> screens = new ArrayList<Intent>();
		for (Class<?> screen : PLAIN_SCREENS) {
			screens.add(plain(screen));
		}
		// The history and snapshot screens as the app opens them: an equipment's row, Latest
		// snapshot, then a controller's row.
		start(plain(EquipmentHistoryOverView.class)).findViewById(0).performClick();
		// The intent the row started is kept, and it is started again later like the plain
		// screens.
		screens.add(nextStarted());
		// The latest-snapshot item is reached from the contact screen's menu; the screen it starts
		// is the snapshot summary.
		Menu menu = openMenu(start(plain(ContactCummins.class)));
		menu.performIdentifierAction(R.id.Menu_LatestSnapshot, 0);
		Intent snapshot = nextStarted();
		screens.add(snapshot);
		// View id 0 on the summary is a controller's row, and its click starts the controller
		// screen.
		start(snapshot).findViewById(0).performClick();
		screens.add(nextStarted());

		for (Intent screen : screens) {
			// getShortClassName gives the name with a leading dot, such as ".AvailableAdapters",
			// which the offered test below matches.
			String name = screen.getComponent().getShortClassName();
			menu = openMenu(start(screen));
			for (int i = 0; i < ITEMS.length; i++) {
				MenuItem item = menu.findItem(ITEMS[i]);
				// The label falls back to the raw resource id when the item is missing, so a
				// failed assertion still names the item.
				String what = name + ": " + (item == null ? ITEMS[i] : item.getTitle());
				// Contact is not offered on Contact itself nor on AvailableAdapters; New snapshot only
				// on the history overview and the snapshot screens.
				boolean offered = ITEMS[i] == R.id.Menu_new_snapshot
						? " .EquipmentHistoryOverView .MainActivity .EngineInfoTabActivity".contains(" " + name)
						: ITEMS[i] != R.id.Menu_ContactCummins || !" .ContactCummins .AvailableAdapters".contains(" " + name);
				// Names are matched with a leading space: ".AvailableAdapters" becomes "
				// .AvailableAdapters", which is found in the second list, so the contact item
				// counts as not offered there; New snapshot is offered only for names in the first
				// list. An item not offered may be absent or present but invisible.
				if (!offered) {
					assertTrue(what + " hidden", item == null || !item.isVisible());
					continue;
				}
				assertNotNull(what, item);
				assertTrue(what + " shown", item.isVisible());
				// Each offered item is tapped on the same menu; nextStarted consumes the started
				// intent, so the check of the next item starts from an empty queue.
				menu.performIdentifierAction(ITEMS[i], 0);
				Intent next = nextStarted();
				assertNotNull(what + " starts a screen", next);
				assertEquals(what, TARGETS[i].getName(), next.getComponent().getClassName());
			}
		}
	}

	/** While a parameter download runs (pgnFetchRunning), opening the menu greys it and its items only explain. */
	@Test
	public void whileParametersDownloadTheMenuIsGreyedAndHeld() throws Exception {
		acceptTerms();
		for (Class<?> screen : new Class<?>[] { TermsOfService.class, IntroductionMechvsElec.class,
				IntroductionFindOBDPort.class, IntroductionGetELM327.class, MainActivityHistory.class }) {
			Activity activity = start(plain(screen));
			// The flag is set after the screen starts and before its menu is created, so the menu
			// is built while a download runs.
			AppConfig.pgnFetchRunning = true;
			Menu menu = openMenu(activity);
			// titleColour reads the colour span on the title; grey marks an item that is held.
			assertEquals(screen.getSimpleName(), Color.GRAY, titleColour(menu.findItem(R.id.Menu_Settings)));
			// Resetting the dialog shadow makes getLatestDialog return only a dialog opened by
			// this tap.
			ShadowDialog.reset();
			menu.performIdentifierAction(R.id.Menu_Settings, 0);
			// A held item starts no screen; instead an alert titled with the pgnInfo string is
			// shown.
			assertEquals(null, nextStartedNow());
			Dialog info = ShadowDialog.getLatestDialog();
			assertTrue(info.isShowing());
			assertEquals(activity.getString(R.string.pgnInfo), shadowOf((android.app.AlertDialog) info).getTitle());

			// The download ends: the animation's next tick gives the items their colour back.
			AppConfig.pgnFetchRunning = false;
			// Up to 100 rounds of a 20 ms sleep and a looper idle, ending early once the title
			// turns white.
			for (int i = 0; i < 100 && titleColour(menu.findItem(R.id.Menu_Settings)) != Color.WHITE; i++) {
				Thread.sleep(20);
				idle();
			}
			assertEquals(screen.getSimpleName(), Color.WHITE, titleColour(menu.findItem(R.id.Menu_Settings)));
		}
	}

	static int titleColour(MenuItem item) {
		CharSequence title = item.getTitle();
		// Only the first ForegroundColorSpan counts; a plain title, or one without spans, gives 0,
		// which equals neither Color.GRAY nor Color.WHITE, so the colour checks fail on it.
		ForegroundColorSpan[] spans = title instanceof Spanned
				? ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
		return spans.length == 0 ? 0 : spans[0].getForegroundColor();
	}
}
