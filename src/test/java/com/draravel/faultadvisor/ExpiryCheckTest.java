/*
 * Robolectric tests for the expiry notice shown when the expiry date is in the resources. Each
 * test builds a screen, the launched IntroductionMain or MainActivity with an empty equipment
 * list. noticeShownThenOk then checks the message, shows that back does not dismiss the notice,
 * and shows that OK dismisses it and finishes the screen. The introduction test also checks that
 * the expiry check left exactly one marker file whose name starts with true_.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.draravel.handlers.AppConfig;

import java.io.File;
import java.util.ArrayList;

/** With the expiry date in the resources, the notice shows, cannot be cancelled, and OK closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryCheckTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/** Checks the notice on the given screen, then presses OK. */
	private static void noticeShownThenOk(Activity screen, String message) {
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// The notice must already be showing right after setup.
		assertTrue(notice.isShowing());
		assertEquals(message, ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
		// Back must leave the notice up and the screen running, which proves the dialog is not
		// cancelable.
		notice.onBackPressed();
		assertTrue("not cancelable", notice.isShowing());
		assertFalse(screen.isFinishing());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued by OK, so dismissal and finish have happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void launcherShowsExpiryNoticeAndOkFinishesIntroduction() {
		// The package's launcher intent starts the screen as a user launching the app would.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// A device's external storage has Android/data; isExpired makes only the last folder.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		IntroductionMain intro = Robolectric.buildActivity(IntroductionMain.class, launcher).setup().get();
		noticeShownThenOk(intro, intro.getString(R.string.app_expiry_message));
		// The date rule leaves its true_ marker, and no false_ one.
		String[] markers = new File(Environment.getExternalStorageDirectory() + AppConfig.legacyBasePath).list();
		// Exactly one entry is allowed under the legacy base path: the true_ marker.
		assertEquals(1, markers.length);
		assertTrue(markers[0], markers[0].startsWith("true_"));
	}

	@Test
	public void mainActivityShowsExpiryNoticeAndOkFinishesIt() {
		// An empty currentEquipmentData list is enough for MainActivity to start and run its
		// expiry check.
		Intent snapshot = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putParcelableArrayListExtra("currentEquipmentData", new ArrayList<>());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, snapshot).setup().get();
		// MainActivity's notice text is this literal, not the introduction's string resource.
		noticeShownThenOk(main, "App Expired");
	}
}
