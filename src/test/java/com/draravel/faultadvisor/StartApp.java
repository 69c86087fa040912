/*
 * Walks the app screen by screen, starting from the launcher intent: each activity is built and
 * set up and the main looper idled. Its title and visible texts are then printed and its window is
 * saved as a PNG. The next screen is whatever activity the previous one started, and the walk
 * stops when none is started or after 20 screens. Showing dialogs get the same printing and saving
 * through printTexts and save.
 */
package com.draravel.faultadvisor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric, as the host, creates MainApplication and the manifest's launcher
 * activity, then starts each activity the app asks for, one after another. For each screen it
 * prints the title and the visible texts (and those of any dialog on it) and saves a PNG of the
 * window under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// The cap of 20 ends the walk even when screens keep starting one another.
		for (int screen = 1; launch != null && screen <= 20; screen++) {
			// asSubclass throws ClassCastException if the started component is not an Activity.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			System.out.println("== " + screen + ". " + type.getSimpleName() + " — title: " + activity.getTitle());
			printTexts(activity.getWindow().getDecorView(), "   ");
			save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
			// The shown-dialogs list can also hold dialogs already dismissed, hence the isShowing
			// check; the reset below empties it so the next screen does not list them again.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					System.out.println("   [dialog]");
					printTexts(dialog.getWindow().getDecorView(), "     ");
					save(dialog.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + "-dialog.png"));
				}
			}
			ShadowDialog.reset();
			launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
	}

	private static void printTexts(View view, String indent) {
		// A hidden view's whole subtree is skipped, since isShown is false for the children of a
		// hidden parent too.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof android.webkit.WebView) {
			ShadowWebView.LoadData page = shadowOf((android.webkit.WebView) view).getLastLoadData();
			if (page != null) {
				// Tags become spaces and whitespace runs collapse, so "<p>Hi</p>\n<b>you</b>"
				// prints as "Hi you".
				System.out.println(indent + page.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		// Bitmap.createBitmap rejects a zero width or height, so views that were never laid out
		// are skipped.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
