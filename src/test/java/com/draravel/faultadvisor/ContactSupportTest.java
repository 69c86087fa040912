/*
 * Checks the contact screen. Clicking the first sibling of the North America number starts a
 * chooser whose wrapped intent is an ACTION_SEND mail, and clicking the number texts starts
 * ACTION_DIAL intents. A text holding two numbers opens a two-item picker whose choice decides
 * which number is dialled. A text with a single number is dialled without any dialog.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The contact screen composes an e-mail and dials the North America and the outside numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Takes the activity started by the last click, requires it to be a dial, and returns its tel:
	 * URI for comparison.
	 */
	private static Uri dialled(ContactCummins contact) {
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getData();
	}

	private static void pick(int item) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker must have exactly two entries before an item is clicked, so a text that
		// yields one or three entries fails here.
		assertEquals(2, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(item);
	}

	@Test
	public void composesTheSupportMailAndDialsBothNumbers() {
		ContactCummins contact = Robolectric.buildActivity(ContactCummins.class).setup().get();
		TextView northAmerica = (TextView) contact.findViewById(R.id.TollFreeTxtView2);

		((ViewGroup) northAmerica.getParent()).getChildAt(0).performClick();
		// The started intent is a chooser, and the mail intent itself is carried in its
		// EXTRA_INTENT extra.
		Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@faultadvisor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		northAmerica.performClick();
		assertEquals(Uri.parse("tel:1-800-555-0100"), dialled(contact));

		contact.findViewById(R.id.TollFreeCareTxtView1).performClick();
		// The outside-number text as laid out opens the picker, and item 1 dials the second of its
		// two numbers.
		pick(1);
		assertEquals(Uri.parse("tel:+1-555-555-0102"), dialled(contact));
	}

	@Test
	public void aTextWithTwoNumbersOffersAPickerAndASingleNumberIsDialledStraightAway() {
		ContactCummins contact = Robolectric.buildActivity(ContactCummins.class).setup().get();
		TextView northAmerica = (TextView) contact.findViewById(R.id.TollFreeTxtView2);
		TextView outside = (TextView) contact.findViewById(R.id.TollFreeCareTxtView1);

		// Two numbers joined by " or " give two picker entries, and item 0 dials the first.
		northAmerica.setText("1-800-555-0100 or 1-800-555-0199");
		northAmerica.performClick();
		pick(0);
		assertEquals(Uri.parse("tel:1-800-555-0100"), dialled(contact));

		outside.setText("+1-555-555-0101");
		// Resetting first means that a null latest dialog afterwards shows the single-number click
		// opened none.
		ShadowAlertDialog.reset();
		outside.performClick();
		assertEquals(Uri.parse("tel:+1-555-555-0101"), dialled(contact));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
