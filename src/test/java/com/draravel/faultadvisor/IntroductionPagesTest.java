/*
 * Robolectric tests for the three pages opened by the introduction's buttons. Each page is built
 * directly and made visible so layout gives its views real sizes. The first test checks, on every
 * page, the wrapped description text, the pairing banner, three menu items and the back arrow. The
 * second checks that the banner hides when an adapter address is set or when the
 * showPairWithYouEngineNow preference is false. The static AppConfig.pairedDeviceAddress is shared
 * between tests, so it is reset to "null" after each one.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draravel.handlers.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The three pages the introduction's buttons open, built directly (the expiry notice stands in
 * front of the introduction itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntroductionPagesTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * The loops run every check on each of these three pages in turn.
	 */
	private static final Class<?>[] PAGES = { IntroductionMechvsElec.class, IntroductionFindOBDPort.class,
			IntroductionGetELM327.class };

	@After
	public void forgetAdapter() {
		// The string "null", not a null reference, is the value these tests use for no saved
		// adapter.
		AppConfig.pairedDeviceAddress = "null";
	}

	private static SherlockFragmentActivity open(Class<?> page) {
		// visible() attaches the window so the layout pass gives views widths and heights; the
		// native graphics mode on the class measures text for real.
		Activity activity = Robolectric.buildActivity(page.asSubclass(Activity.class)).setup().visible().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (SherlockFragmentActivity) activity;
	}

	@Test
	public void eachPageShowsItsWrappedTextAndTheBannerItsMenuOpensSettingsAboutContactAndBackLeaves() {
		for (Class<?> page : PAGES) {
			SherlockFragmentActivity activity = open(page);
			View text = activity.findViewById(R.id.DescTextView);
			// Width above zero and no wider than the content area shows the text wraps inside the
			// screen.
			assertTrue(page.getSimpleName(), text.getWidth() > 0 && text.getWidth() <= activity.findViewById(android.R.id.content).getWidth());
			// Height beyond three times the 18sp font size means the text spans several lines.
			assertTrue(page.getSimpleName(), text.getHeight() > 3 * activity.getResources().getDimension(R.dimen.font_18sp));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.pair_with_engine_now).getVisibility());

			// Parallel arrays: menu item i must start screens[i].
			int[] items = { R.id.Menu_Settings, R.id.Menu_About, R.id.Menu_ContactCummins };
			Class<?>[] screens = { FaultAdvisorSettings.class, IntroductionMain.class, ContactCummins.class };
			for (int i = 0; i < items.length; i++) {
				shadowOf(activity).clickMenuItem(items[i]);
				assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}

			// The back arrow lives in the action bar's custom view and finishes the page.
			activity.getSupportActionBar().getCustomView().findViewById(R.id.imageViewBackArrow).performClick();
			assertTrue(page.getSimpleName(), activity.isFinishing());
		}
	}

	@Test
	public void bannerHidesOnceAnAdapterIsSavedOrThePromptIsTurnedOff() {
		SharedPreferences prompt = RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE);
		for (Class<?> page : PAGES) {
			// An adapter address alone hides the banner.
			AppConfig.pairedDeviceAddress = "00:11:22:33:44:55";
			assertEquals(page.getSimpleName(), View.GONE, open(page).findViewById(R.id.pair_with_engine_now).getVisibility());
			AppConfig.pairedDeviceAddress = "null";
			// With no adapter, the preference set to false hides the banner; clearing it afterward
			// restores the default for the next page.
			prompt.edit().putBoolean("showPairWithYouEngineNow", false).commit();
			assertEquals(page.getSimpleName(), View.GONE, open(page).findViewById(R.id.pair_with_engine_now).getVisibility());
			prompt.edit().clear().commit();
		}
	}
}
