package com.draravel.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.draravel.faultadvisor.EndUserPrivacyPolicy;
import com.draravel.faultadvisor.R;
import com.draravel.faultadvisor.TermsOfService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * WebViewClient for the policy pages; opens web and mail links in external apps.
 */
public class PolicyWebViewClient extends WebViewClient {

	private Context context;
	private ProgressBar progressBar;

	/**
	 * PolicyWebViewClient constructor
	 * @param context
	 * @param progressBar
	 * @param webView
	 */
	public PolicyWebViewClient(Context context, ProgressBar progressBar, WebView webView) {
		this.context = context;
		this.progressBar = progressBar;
	}

	/**
	 * Picks the raw resource by the hosting activity's type; any other context gets the EULA. The
	 * bytes are decoded with the platform default charset. On an IOException, the text read so far
	 * is returned.
	 */
	public String readPolicyText() {

		InputStream inputStream = null;

		if (context instanceof EndUserPrivacyPolicy)
			inputStream = context.getResources().openRawResource(R.raw.mfv_privacy_policy);
		else if (context instanceof TermsOfService)
			inputStream = context.getResources().openRawResource(R.raw.terms_of_service);
		else
			inputStream = context.getResources().openRawResource(R.raw.mfv_eula);

		//read in the file referenced by inputStream using a byte array
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {

			int i = inputStream.read();
			while (i != -1) {
				byteStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteStream.toString();
	}

	/**
	 * Called when a page stops loading.
	 * @param view
	 * @param url
	 */
	@Override
	@SuppressLint("NewApi")
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
		// Switches the WebView to software rendering once loading ends; setLayerType exists only
		// from Honeycomb on.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Notify the host application that a page has started loading. <p>
	 * @param view
	 * @param url
	 * @param favIcon
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favIcon) {
		super.onPageStarted(view, url, favIcon);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Give the host application a chance to take over the control when a new URL is about to be loaded in the current WebView.
	 * @param view
	 * @param url
	 * @return
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// http and https links open in an external app, and mailto links open an ACTION_SEND email
		// intent. Both return true, so the WebView stays on the current page. Any other URL
		// returns false and loads in place.
		super.shouldOverrideUrlLoading(view, url);
		boolean consumed = false;
		if (url != null && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
			view.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			consumed = true;
		} else if (url.startsWith("mailto:")) {
			MailTo mailTo = MailTo.parse(url);
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { mailTo.getTo() });
			i.setType("message/rfc822");
			view.getContext().startActivity(i);
			consumed = true;
		}
		return consumed;
	}

}
