/*
 * Builds the privacy policy screen and calls its WebView's client directly with three links,
 * checking the intent each one starts. Each getNextStartedActivity call removes the intent it
 * returns, so the final null check proves the third link started nothing.
 */
package com.draravel.handlers;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draravel.faultadvisor.EndUserPrivacyPolicy;
import com.draravel.faultadvisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Links in the policy pages: mail links compose an e-mail, web links open the browser, others
 * load in place.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyWebViewClientTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@Test
	public void mailLinksComposeAnEmailWebLinksOpenTheBrowserOthersStayInThePage() {
		EndUserPrivacyPolicy page = Robolectric.buildActivity(EndUserPrivacyPolicy.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.termsNconditions);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// true means the client handles the link itself instead of letting the WebView load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:support@faultadvisor.example"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The address after the mailto: scheme becomes the only recipient.
		assertArrayEquals(new String[] { "support@faultadvisor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.acme.example/privacy"));
		Intent browse = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// The browser intent carries the same Uri it was given.
		assertEquals(Uri.parse("http://www.acme.example/privacy"), browse.getData());

		// false leaves the WebView to load the page itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "about:blank"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
