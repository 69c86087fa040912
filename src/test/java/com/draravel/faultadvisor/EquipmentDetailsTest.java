/*
 * Robolectric tests for the Name Your Equipment dialog on MainActivity. They set a name and
 * description, attach, replace and remove a photo through a simulated camera, and check what a
 * restarted MainActivity shows. takePhoto answers the app's chooser by writing a bitmap of a
 * chosen width into the URI the app supplied, and photoWidth reads the stored file's width back,
 * so a width identifies which capture is on disk. reopened builds the MainActivity that the
 * finishing one started. Each helper takes the next activity Robolectric recorded, so helpers must
 * be called in the order the app starts activities.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.downloadSnapshot;
import static com.draravel.faultadvisor.SnapshotSummaryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Name your equipment and attach, replace and remove its photo. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentDetailsTest {

	/**
	 * JUnit applies the FreshDatabases rule around each test in this class.
	 */
	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/** Where the app keeps the truck's photo (each test has its own storage). */
	static File photo() {
		// The path is fixed, so a test can check whether the photo exists after each step of an
		// edit.
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.draravel.faultadvisor/FaultAdvisor/Images/Acme_X15_79412345.jpg");
	}

	/** Plays the camera application: the picture goes to the URI the app gave, then RESULT_OK. */
	static void takePhoto(MainActivity main, int width) throws Exception {
		// The app must already have launched the chooser through an Attach or Replace click;
		// otherwise no started-for-result activity is queued, and reading .intent fails with a
		// NullPointerException.
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		// The camera capture intent must be the first of the chooser's initial intents, and the
		// assertion below pins that order.
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app names the file to write through EXTRA_OUTPUT, so the picture goes there rather
		// than into the result data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only the width varies between captures, for example 40 for the first photo and 60 for
		// its replacement. Height stays 30 so photoWidth can tell the two apart.
		Bitmap picture = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
		// Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric on Java 17.
		ParcelFileDescriptor file = main.getContentResolver().openFileDescriptor(output, "w");
		// Quality 90 JPEG written straight through the descriptor the content resolver opened in
		// write mode.
		picture.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file.getFileDescriptor()));
		// The result is delivered against the chooser intent with null data, as a camera that
		// wrote to EXTRA_OUTPUT would return it.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
		// Runs the work the app posted while handling the result, so the dialog and file reflect
		// the capture before any assertion.
		NavigationMenuTest.idle();
	}

	/**
	 * Reports the stored photo's width, for example 40 after the first capture and 60 after a
	 * replacement.
	 */
	static int photoWidth() {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Decodes only the header, so the size is read without loading any pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photo().getPath(), bounds);
		return bounds.outWidth;
	}

	/**
	 * Confirming the dialog makes the app finish MainActivity and start it again; the intent it
	 * started is replayed into a new activity, which reads what was saved.
	 */
	static MainActivity reopened(MainActivity main) {
		Intent again = shadowOf(main).getNextStartedActivity();
		assertTrue(main.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, again).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void nameDescriptionAndPhotoAreKeptForTheEquipment() throws Exception {
		// open(downloadSnapshot()) gives a MainActivity showing a freshly downloaded snapshot.
		MainActivity main = open(downloadSnapshot());
		AlertDialog dialog = ClearFaultsTest.menuDialog(main, R.id.Menu_NameYourEquipment);
		((EditText) dialog.findViewById(R.id.Alert_Name)).setText("Truck 12");
		((EditText) dialog.findViewById(R.id.Alert_Desc)).setText("Blue tractor, yard 3");
		// The click starts the chooser that takePhoto consumes on the next line.
		dialog.findViewById(R.id.AttachImageButtn).performClick();
		takePhoto(main, 40);
		// Once a photo is attached, the dialog swaps in the remove and replace controls.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutForRemoveAndReplaceImage).getVisibility());
		// The positive button saves and triggers the restart that reopened picks up.
		ClearFaultsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);

		main = reopened(main);
		assertEquals("Truck 12", text(main, R.id.TruckName));
		assertEquals("Blue tractor, yard 3", text(main, R.id.TruckDesc));
		assertTrue(main.findViewById(R.id.TruckImage).isShown());
		// A width of 40 proves the first capture is the file kept.
		assertEquals(40, photoWidth());

		// Replace, then remove, from the details button.
		ShadowDialog.reset();
		// ShadowDialog.reset above clears the record, so getLatestDialog below returns the dialog
		// this button opens.
		main.findViewById(R.id.AddDetailsButton).performClick();
		NavigationMenuTest.idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The details dialog comes back filled with the saved name.
		assertEquals("Truck 12", ((EditText) dialog.findViewById(R.id.Alert_Name)).getText().toString());
		dialog.findViewById(R.id.ReplaceImageButtn).performClick();
		// A width of 60 confirms the new capture overwrote the old file.
		takePhoto(main, 60);
		assertEquals(60, photoWidth());
		// A gallery pick the app cannot read leaves the photo as it was.
		dialog.findViewById(R.id.ReplaceImageButtn).performClick();
		// The gallery result carries a media URI with nothing readable behind it, and the stored
		// width stays at 60.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		NavigationMenuTest.idle();
		assertEquals(60, photoWidth());
		// Remove deletes the file, hides the screen image and brings back the Attach button, all
		// without confirming the dialog.
		dialog.findViewById(R.id.RemoveImageButtn).performClick();
		assertFalse(photo().exists());
		assertFalse(main.findViewById(R.id.TruckImage).isShown());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.AttachImageButtn).getVisibility());
	}

	@Test
	public void cancelDiscardsThePhotoTakenDuringTheEdit() throws Exception {
		MainActivity main = open(downloadSnapshot());
		AlertDialog dialog = ClearFaultsTest.menuDialog(main, R.id.Menu_NameYourEquipment);
		dialog.findViewById(R.id.AttachImageButtn).performClick();
		takePhoto(main, 40);
		assertTrue(photo().exists());
		// Cancel deletes the photo taken during this edit, and the reopened screen shows no image.
		ClearFaultsTest.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(photo().exists());
		main = reopened(main);
		assertFalse(main.findViewById(R.id.TruckImage).isShown());

		// Back discards the same way, restarting the screen once.
		dialog = ClearFaultsTest.menuDialog(main, R.id.Menu_NameYourEquipment);
		// Clearing the queue makes the back press's restart the only started activity. reopened
		// consumes it, and the assertNull proves no second restart was queued.
		shadowOf(main).clearNextStartedActivities();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		reopened(main);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
