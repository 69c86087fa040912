package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * J4: Settings' entries open the terms, the licence and the privacy policy, each showing its raw page.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceAndPrivacyTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@Test
	public void settingsOpenTheTermsLicenceAndPrivacyPagesEachShowingItsRawText() throws Exception {
		FaultAdvisorSettings settings = Robolectric.buildActivity(FaultAdvisorSettings.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(page(settings, R.raw.terms_of_service), shownPage(click(settings, "pref_terms_of_service")));
		assertEquals(page(settings, R.raw.mfv_eula), shownPage(click(settings, "pref_eula")));
		assertEquals(page(settings, R.raw.mfv_privacy_policy), shownPage(click(settings, "pref_privacy_policy")));
	}

	/** Taps the entry with this key in the settings list, as the user does, and returns what it started. */
	private static Intent click(FaultAdvisorSettings settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
			}
		}
		return shadowOf(settings).getNextStartedActivity();
	}

	private static String shownPage(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		return shadowOf((WebView) screen.findViewById(R.id.termsNconditions)).getLastLoadData().data;
	}

	private static String page(Activity activity, int raw) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(raw)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
