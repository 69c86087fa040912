/*
 * Runs a support contact screen. onCreate installs a custom action bar with a back arrow,
 * onComposeMail hands an HTML body with device details to a chooser of email apps, and the two
 * toll-free handlers open the dialer, offering a choice when a number field holds two numbers
 * joined by "or". The options menu is rebuilt on every resume: onPrepareOptionsMenu shows the log
 * items according to a shared preference and the history items according to FaultsDatabase, and it
 * stores the latest snapshot that onOptionsItemSelected later opens. Restart and stop are
 * forwarded to MainApplication, and a full-screen overlay is shown or hidden as window focus
 * changes.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

public class ContactCummins extends SherlockFragmentActivity  {

	private Context mContext = null;
	private ActionBar actionbar = null;
	private Menu actionbarMenuHandling;

	/**
	 * Filled by onPrepareOptionsMenu; it stays null when no equipment is stored or no latest fault
	 * exists, and in those cases the matching menu item is hidden.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;

	/**
	 * Overlay that is made visible when the window loses focus under the conditions in
	 * onWindowFocusChanged and hidden again when focus returns.
	 */
	private CustomImageView disableBackground = null;
	/**
	 * When true, both dial handlers return without doing anything.
	 */
	private Boolean bNoTollFree = false;
	/**
	 * Used up once on focus loss: showing the overlay resets it to false.
	 */
	boolean menuPressed = false;

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactcummins);

		// The flag keeps the display awake only while this window is showing.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep ScreenLights in On state
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);

		mContext = this;
		actionbar = getSupportActionBar();
		View custActionBar = getLayoutInflater().inflate(R.layout.customactionbar, null);

		// back arrow visible with click handling
		custActionBar.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
		custActionBar.findViewById(R.id.imageViewBackArrow).setOnClickListener(new BackButtonListener2(this));

		// With only DISPLAY_SHOW_CUSTOM set, the inflated custom view takes the place of the
		// standard title and home area.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(custActionBar);
	}

	/**
	 * Builds the HTML body: leading blank lines leave room for the user's own text above the
	 * device fields, the build values and a string resource; onComposeMail converts it with
	 * Html.fromHtml.
	 */
	public String emailBody() {
		String emailBody = "";

		// email body to pass mobile information
		emailBody = "<html><body>";

		emailBody += "<br><br>";
		emailBody += "<br><br>";
		emailBody += "<br><br>";
		emailBody += "<p>Please leave all the information here to help us better diagnose any issues you may have.<br>";

		emailBody += "Make : " + android.os.Build.MANUFACTURER + "<br>";
		emailBody += "Brand : " + android.os.Build.BRAND + "<br>";
		emailBody += "Model : " + android.os.Build.MODEL + "<br>";
		emailBody += "Product : " + android.os.Build.PRODUCT + "<br>";

		emailBody += "Build : " + android.os.Build.DISPLAY + "<br>";
		emailBody += "OS Version : " + android.os.Build.VERSION.SDK_INT + "<br>";
		emailBody += "-------------------------";
		emailBody += "<br>" + getString(R.string.str_contact_cummins) + "</p>";

		emailBody += "</body></html>";

		return emailBody;
	}

	public void onComposeMail(View v) {


		// Html.fromHtml turns the markup into a Spanned, so each br becomes a line break in the
		// mail text.
		Spanned text = Html.fromHtml(emailBody());

		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@faultadvisor.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Acme Fault Code Advisor Support");		
		i.putExtra(Intent.EXTRA_TEXT, text);
		// The message/rfc822 type limits the chooser to apps that handle email.
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Select one"));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = true;
		// The hardware menu key opens the navigate item instead of the default menu and is always
		// consumed, even before the menu exists and nothing happens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (actionbarMenuHandling != null) {
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			}
		} else {
			bRet = super.onKeyUp(keyCode, event);
		}
		return bRet;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.contact_menu, menu);
		// Kept so that onKeyUp can trigger the navigate item later.
		actionbarMenuHandling = menu;
		menu.findItem(R.id.menuNavigate).setOnMenuItemClickListener(new MenuPressListener3(this));
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.Menu_LatestSnapshot:
			// Opens the snapshot cached by the last onPrepareOptionsMenu; it does nothing if none
			// was found.
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			break;
		case R.id.Menu_EquipHistory:
			HistoryNavigator historyNavigator = new HistoryNavigator(this);
			historyNavigator.openHistory();
			break;
		case R.id.Menu_About:
			Intent intent = new Intent(this, IntroductionMain.class);
			intent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(intent);
			break;
		case R.id.Menu_Settings:

			Intent settingsIntent = new Intent(this, FaultAdvisorSettings.class);
			// CLEAR_TOP together with SINGLE_TOP brings an existing settings instance forward
			// instead of stacking a new one on top of it.
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(settingsIntent);
			break;
		case R.id.Menu_clearLog:
			ClearLogDialogFragment dialogFragment = new ClearLogDialogFragment(this);
			dialogFragment.show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		case R.id.Menu_showLog:

			Intent logIntent = new Intent(this, LogDisplayActivity.class);
			this.startActivity(logIntent);
			break;
		case R.id.Menu_saveLog:
			LogDisplayActivity.saveLogFileExternal(this);
			break;
		default:
			// Unhandled ids go to the superclass; every case above reports the item as handled.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The "pref_logcat_activity_launch" preference defaults to false and controls all three
		// log items at once; its state is also published in AppConfig.logMenuShown.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isActivityLogEnabled = prefs.getBoolean("pref_logcat_activity_launch", false);
		if (isActivityLogEnabled) {
			AppConfig.logMenuShown = true;
			menu.findItem(R.id.Menu_showLog).setVisible(true);
			menu.findItem(R.id.Menu_clearLog).setVisible(true);
			menu.findItem(R.id.Menu_saveLog).setVisible(true);

		} else {
			AppConfig.logMenuShown = false;
			menu.findItem(R.id.Menu_showLog).setVisible(false);
			menu.findItem(R.id.Menu_clearLog).setVisible(false);
			menu.findItem(R.id.Menu_saveLog).setVisible(false);
		}

		// These two items are hidden on every pass; the snapshot item may be shown again below.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		FaultsDatabase faultsDB = FaultsDatabase.getInstance(mContext);
		// Refreshes the shared AppConfig.equipmentStored flag. Equipment history and the latest
		// snapshot are only offered when equipment devices exist.
		AppConfig.equipmentStored = faultsDB.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			// The snapshot item becomes visible only when equipment exists and getLatestFault
			// returns a result.
			latestSnapshotHelper = faultsDB.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);
		}
		return true;
	}

	@Override
	protected void onRestart() {
		((MainApplication) this.getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Invalidating on each resume makes onPrepareOptionsMenu run again, so changes to the
		// preference or the database show up in the menu after returning to this screen.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onStop() {
		((MainApplication) this.getApplication()).onStop(this);
		super.onStop();
	}

	public void onTollFreeClick(View view) {

		TextView tollFreeView = (TextView) findViewById(R.id.TollFreeTxtView2);
		if (!bNoTollFree) {
			try {
				// Text such as "111 or 222" is split at the first "or" into "111 " and " 222",
				// then one character is trimmed from the end of the first and from the start of
				// the second, which gives "111" and "222".
				if (tollFreeView.getText().toString().contains("or")) {

					String[] items = tollFreeView.getText().toString().split("or", 2);
					items[0] = items[0].substring(0, items[0].length() - 1);
					items[1] = items[1].substring(1, items[1].length());

					AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
					// The dialog lists both numbers; DialContactListener receives the same array
					// so it can act on the chosen entry.
					mBuilder.setItems(items, new DialContactListener(this, items));
					AlertDialog mBuilderAlert = mBuilder.create();
					mBuilderAlert.show();
				} else {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent contact = new Intent(Intent.ACTION_DIAL);
					contact.setData(Uri.parse("tel:" + tollFreeView.getText().toString()));
					startActivity(contact);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as onTollFreeClick, reading the other text view and handing the choices to
	 * DialNumberListener.
	 */
	public void onTollFreeClickOutsideNorthAmerica(View view) {

		TextView tollFreeView = (TextView) findViewById(R.id.TollFreeCareTxtView1);

		if (!bNoTollFree) {
			try {
				if (tollFreeView.getText().toString().contains("or")) {

					String[] items = tollFreeView.getText().toString().split("or", 2);

					items[0] = items[0].substring(0, items[0].length() - 1);
					items[1] = items[1].substring(1, items[1].length());

					AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
					mBuilder.setItems(items, new DialNumberListener(this, items));
					AlertDialog mBuilderAlert = mBuilder.create();
					mBuilderAlert.show();
				} else {
					Intent contact = new Intent(Intent.ACTION_DIAL);
					contact.setData(Uri.parse("tel:" + tollFreeView.getText().toString()));
					startActivity(contact);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			if (disableBackground != null) {
				disableBackground.setVisibility(View.INVISIBLE);
			}
		} else {
			// The overlay appears on focus loss only if a location is required or the menu was
			// pressed; otherwise focus loss leaves it as it is.
			if (AppConfig.requireLocation || menuPressed) {
				menuPressed = false;
				if (disableBackground != null) {
					disableBackground.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
