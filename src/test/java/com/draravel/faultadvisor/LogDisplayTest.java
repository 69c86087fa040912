/*
 * Robolectric tests for LogDisplayActivity, which reads the app's log through logcat. Lines
 * written with Debug.Out must appear in the screen's text. The tests then share the log as mail,
 * save it to AppConfig.logDir, and clear it after a confirmation dialog. Menu items are chosen by
 * building the options menu by hand and calling onOptionsItemSelected, and confirm waits for child
 * processes to exit so a clear has finished before the next read. AsyncTasks run inline and
 * external storage reads as mounted unless a test changes it.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.draravel.Utils.Debug;
import com.draravel.handlers.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The log screen shows, shares, saves and clears the app's log (read with logcat). */
@RunWith(RobolectricTestRunner.class)
public class LogDisplayTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@Before
	public void setUp() {
		// The app's AsyncTasks run as soon as they are started, so each step is finished when checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Storage reads as mounted by default; the save-without-storage test switches it to
		// removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void showShareSaveAndClearTheLog() throws Exception {
		Debug.Out("LogTest", "engine fault read");
		LogDisplayActivity log = show(null);
		// A Debug.Out line appears as info level with its tag, for example I/LogTest: engine fault
		// read.
		assertTrue(text(log).contains("I/LogTest: engine fault read"));

		select(log, R.id.Menu_Share);
		// Share starts a chooser whose EXTRA_INTENT is the mail intent carrying the log as its
		// text.
		Intent mail = shadowOf(log).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("I/LogTest: engine fault read"));

		select(log, R.id.Menu_saveLog);
		// Saving reports success with a toast, and the newest file in the log directory holds the
		// line.
		assertEquals("Log file saved successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(newestSavedLog().contains("I/LogTest: engine fault read"));

		select(log, R.id.Menu_clearLog);
		confirm();
		// After a confirmed clear, the screen starts a new log screen, and that screen no longer
		// shows the line.
		assertFalse(text(show(shadowOf(log).getNextStartedActivity())).contains("engine fault read"));
	}

	@Test
	public void proceedInTheShareDialogSavesTheLoadedLog() throws Exception {
		Debug.Out("LogTest", "too long to mail");
		LogDisplayActivity log = show(null);
		// The share dialog is shown directly; its positive button saves the loaded log to a file.
		new ShareLogDialogFragment(log).show(log.getSupportFragmentManager(), "Alert_Dialog");
		confirm();
		assertTrue(newestSavedLog().contains("I/LogTest: too long to mail"));
	}

	@Test
	public void theClearDialogOutlivesARotationAndClearsFromTheNewScreen() throws Exception {
		Debug.Out("LogTest", "before the rotation");
		ActivityController<LogDisplayActivity> screen = Robolectric.buildActivity(LogDisplayActivity.class).setup();
		select(screen.get(), R.id.Menu_clearLog);
		// Recreating between opening the clear dialog and confirming it checks that the dialog
		// survives and clears from the new screen.
		screen.recreate();
		confirm();
		assertTrue(screen.get().isFinishing());
		assertFalse(text(show(shadowOf(screen.get()).getNextStartedActivity())).contains("before the rotation"));
	}

	@Test
	public void saveWithoutMountedStorageWritesNoFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// A missing directory counts as zero files, so the count is the same before and after a
		// save without storage.
		int saved = AppConfig.logDir.exists() ? AppConfig.logDir.list().length : 0;
		select(show(null), R.id.Menu_saveLog);
		assertEquals(saved, AppConfig.logDir.exists() ? AppConfig.logDir.list().length : 0);
	}

	@Test
	public void aScreensLogItemsClearAndShowTheLog() throws Exception {
		// The log items on (SettingsTest switches them by the hidden long press).
		EndUserLicenseAgreement screen = Robolectric.buildActivity(EndUserLicenseAgreement.class).setup().get();
		// Turns on the log menu items for any screen that offers them.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("pref_logcat_activity_launch", true).commit();
		Debug.Out("LogTest", "before the clear");
		select(screen, R.id.Menu_clearLog);
		confirm();
		Debug.Out("LogTest", "after the clear");
		// Clearing recorded activities makes the next started one come from Show Log.
		shadowOf(screen).clearNextStartedActivities();
		select(screen, R.id.Menu_showLog);
		String shown = text(show(shadowOf(screen).getNextStartedActivity()));
		assertFalse(shown.contains("before the clear"));
		assertTrue(shown.contains("I/LogTest: after the clear"));
	}

	private static LogDisplayActivity show(Intent intent) {
		LogDisplayActivity log = Robolectric.buildActivity(LogDisplayActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return log;
	}

	private static String text(Activity log) {
		return ((TextView) log.findViewById(R.id.out)).getText().toString();
	}

	/** The screen's options menu as the action bar prepares it. */
	private static MenuBuilder menu(SherlockFragmentActivity screen) {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static void select(SherlockFragmentActivity screen, int item) {
		// Idling afterward lets dialogs and screens the item posts appear before the caller checks
		// them.
		screen.onOptionsItemSelected(menu(screen).findItem(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the dialog's positive button and waits for the logcat it runs. */
	private static void confirm() {
		// Idling first makes the dialog just opened the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Joining every child process waits for the logcat the button started, so the log is
		// cleared before it is read again.
		ProcessHandle.current().descendants().forEach(p -> p.onExit().join());
	}

	private static String newestSavedLog() throws Exception {
		File newest = null;
		// The newest file is the one whose name sorts last. At least one saved file must exist, or
		// newest stays null and reading fails.
		for (File file : AppConfig.logDir.listFiles()) {
			if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
				newest = file;
			}
		}
		return new String(Files.readAllBytes(newest.toPath()));
	}
}
