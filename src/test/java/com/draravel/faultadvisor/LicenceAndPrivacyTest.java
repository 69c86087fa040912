/*
 * Robolectric test that taps each of three settings entries, builds the screen it starts, and
 * compares that screen's WebView content with the matching raw resource read as UTF-8.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Settings' entries open the terms, the licence and the privacy policy, each showing its raw page.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceAndPrivacyTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@Test
	public void settingsOpenTheTermsLicenceAndPrivacyPagesEachShowingItsRawText() throws Exception {
		FaultAdvisorSettings settings = SettingsTest.openSettings();
		// Each entry must show its own raw page: terms of service, licence and privacy policy, in
		// turn.
		assertEquals(page(settings, R.raw.terms_of_service), shownPage(SettingsTest.tap(settings, "pref_terms_of_service")));
		assertEquals(page(settings, R.raw.mfv_eula), shownPage(SettingsTest.tap(settings, "pref_eula")));
		assertEquals(page(settings, R.raw.mfv_privacy_policy), shownPage(SettingsTest.tap(settings, "pref_privacy_policy")));
	}

	private static String shownPage(Intent intent) throws Exception {
		// The class is loaded from the started intent's component, so the test builds whichever
		// activity the entry actually launches.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		// All three screens show their page in a WebView with the id termsNconditions.
		return shadowOf((WebView) screen.findViewById(R.id.termsNconditions)).getLastLoadData().data;
	}

	private static String page(Activity activity, int raw) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(raw)) {
			// The whole raw resource is decoded as UTF-8 for an exact comparison.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
