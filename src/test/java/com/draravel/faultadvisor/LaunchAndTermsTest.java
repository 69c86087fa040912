/*
 * Robolectric tests for where MainApplication routes the user and for the terms of service on
 * first run. Acceptance is stored in the app's SharedPreferences under the version code as a key.
 * With that key set, launch and navigateScreen route by state: adapter address plus a history flag
 * or recorded equipment leads to the history overview, and adapter address alone leads to the
 * saved dongle list. Without it, IntroductionMain starts TermsOfService and waits. The restart
 * test moves Robolectric's clock, which reaches MainApplication because the package is
 * instrumented.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.draravel.handlers.AppConfig;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** Launch and routing, and the terms of service on first run. */
@RunWith(RobolectricTestRunner.class)
// Instrumenting the app's classes lets Robolectric's clock drive MainApplication's System.currentTimeMillis.
@Config(instrumentedPackages = "com.draravel.faultadvisor")
public class LaunchAndTermsTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	private MainApplication app;

	@Before
	public void setUp() throws Exception {
		app = (MainApplication) RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * The version code as a string is the preference key that records acceptance of the terms.
	 */
	private String versionCode() throws Exception {
		return "" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
	}

	private void termsAcceptedEarlier() throws Exception {
		prefs().edit().putBoolean(versionCode(), true).commit();
	}

	private IntroductionMain launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(IntroductionMain.class, launcher).setup().get();
	}

	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Returns the short class name, for example .SavedDongleList, or null when nothing was
		// started.
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void returningUserIsRoutedFromTheLauncher() throws Exception {
		termsAcceptedEarlier();
		IntroductionMain intro = launch();
		Intent routed = shadowOf(app).getNextStartedActivity();
		assertEquals(AvailableDevices.class.getName(), routed.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertFalse(prefs().getBoolean("showPairWithYouEngineNow", true));
		// Routing also clears the showPairWithYouEngineNow prompt, and AvailableDevices must build
		// and show its window.
		assertTrue(Robolectric.buildActivity(AvailableDevices.class, routed).setup().get().getWindow().getDecorView().isShown());
	}

	@Test
	public void recordedOrFlaggedEquipmentRoutesToHistoryOverview() throws Exception {
		termsAcceptedEarlier();
		// An adapter address together with the history flag routes to the overview, not to the
		// saved dongle list it would otherwise reach.
		AppConfig.pairedDeviceAddress = "00:11:22:33:44:55";
		prefs().edit().putBoolean("needToDisplayEquipmentHistory", true).commit();
		app.navigateScreen(null);
		assertEquals(".EquipmentHistoryOverView", nextStarted());

		prefs().edit().remove("needToDisplayEquipmentHistory").commit();
		ContentValues engine = new ContentValues();
		engine.put("MAKE", "CUMMINS");
		engine.put("MODEL", "X15");
		engine.put("SERIAL_NUMBER", "1234");
		// With the flag removed, a row in EQUIP_DEVICES_TABLE is enough to route to the overview,
		// and routing sets the flag back to true.
		EquipmentHistoryDatabase.getInstance(app).openWritable().insertIgnore("EQUIP_DEVICES_TABLE", engine);
		app.navigateScreen(null);
		assertEquals(".EquipmentHistoryOverView", nextStarted());
		assertTrue(prefs().getBoolean("needToDisplayEquipmentHistory", false));
	}

	@Test
	public void pairedAdapterRoutesToSavedDongleList() throws Exception {
		termsAcceptedEarlier();
		AppConfig.pairedDeviceAddress = "00:11:22:33:44:55";
		app.navigateScreen(null);
		assertEquals(".SavedDongleList", nextStarted());
	}

	@Test
	public void restartRoutesOnlyAfterEightHoursAway() throws Exception {
		termsAcceptedEarlier();
		// fromSettings makes the introduction open without routing, which the assertNull confirms.
		Intent about = new Intent(app, IntroductionMain.class).putExtra("fromSettings", true);
		ActivityController<IntroductionMain> intro = Robolectric.buildActivity(IntroductionMain.class, about).setup();
		assertNull(nextStarted());

		intro.pause().stop();
		// One millisecond short of eight hours away, the restart does not route.
		ShadowSystemClock.advanceBy(Duration.ofHours(8).minusMillis(1));
		intro.restart().resume();
		assertNull(nextStarted());

		intro.pause().stop();
		// A full eight hours after the next stop, restart alone, without resume, starts
		// AvailableDevices and finishes the introduction.
		ShadowSystemClock.advanceBy(Duration.ofHours(8));
		intro.restart();
		assertEquals(".AvailableDevices", nextStarted());
		assertTrue(intro.get().isFinishing());
	}

	@Test
	public void firstRunAgreeStoresAcceptanceAndReturns() throws Exception {
		IntroductionMain intro = launch();
		Intent tos = shadowOf(app).getNextStartedActivity();
		assertEquals(TermsOfService.class.getName(), tos.getComponent().getClassName());
		// On first run only TermsOfService is started; nothing is routed until the terms are
		// accepted.
		assertNull("not accepted yet, so not routed", nextStarted());

		TermsOfService terms = Robolectric.buildActivity(TermsOfService.class, tos).setup().get();
		try (InputStream raw = app.getResources().openRawResource(R.raw.terms_of_service)) {
			String page = shadowOf((WebView) terms.findViewById(R.id.termsNconditions)).getLastLoadData().data;
			// The \A delimiter makes Scanner return the whole raw file, which must equal the data
			// loaded into the WebView.
			assertEquals(new Scanner(raw, "UTF-8").useDelimiter("\\A").next(), page);
		}
		terms.findViewById(R.id.userAcceptanceAgree).performClick();
		// Agree stores true under the version code key and returns RESULT_OK.
		assertTrue(prefs().getBoolean(versionCode(), false));
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(terms.isFinishing());

		shadowOf(intro).receiveResult(tos, Activity.RESULT_OK, null);
		// With RESULT_OK the introduction stays open.
		assertFalse(intro.isFinishing());
	}

	@Test
	public void cancelOrBackOnTheTermsFinishesTheIntroduction() throws Exception {
		// The same checks run for the Cancel button and for the back key.
		for (boolean back : new boolean[] { false, true }) {
			IntroductionMain intro = launch();
			Intent tos = shadowOf(app).getNextStartedActivity();
			TermsOfService terms = Robolectric.buildActivity(TermsOfService.class, tos).setup().get();
			if (back) {
				terms.onBackPressed();
			} else {
				terms.findViewById(R.id.userAcceptanceCancel).performClick();
			}
			assertTrue(terms.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
			assertFalse(prefs().getBoolean(versionCode(), false));

			// Passing the canceled result back makes the introduction finish.
			shadowOf(intro).receiveResult(tos, shadowOf(terms).getResultCode(), null);
			assertTrue(intro.isFinishing());
		}
	}
}
