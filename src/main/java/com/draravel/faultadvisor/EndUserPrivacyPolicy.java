/*
 * Shows policy text as HTML in a WebView under a custom action bar with a back arrow. It also
 * offers an options menu whose items are shown or hidden each time the menu is prepared, based on
 * a preference and on what the fault database holds. onResume invalidates the menu so that
 * preparation runs again. Preparation also stores the latest fault, which the latest-snapshot item
 * later opens. The hardware menu key fires the navigate item, and changes in window focus show or
 * hide an overlay image.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.PolicyWebViewClient;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

public class EndUserPrivacyPolicy extends SherlockFragmentActivity {

	private Menu actionbarMenuHandling;
	private WebView webView;
	private ProgressBar progressBar;
	private ActionBar actionbar;
	/**
	 * Assigned only in onPrepareOptionsMenu when equipment is stored, so it stays null until then
	 * and keeps its old value if equipment later disappears.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	private CustomImageView disableBackground = null;
	/**
	 * Read and reset in onWindowFocusChanged, so it affects a single loss of focus only.
	 */
	boolean menuPressed = false;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsncondtions);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);

		actionbar = getSupportActionBar();

		// display all the custom options.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Inflated with a null parent because the view is handed to the action bar as its custom
		// view, which is why the InflateParams lint warning is suppressed.
		View actionbarLayout = getLayoutInflater().inflate(
				R.layout.customactionbar, null);
		actionbarLayout.findViewById(R.id.imageViewBackArrow).setVisibility(
				View.VISIBLE);
		actionbarLayout.findViewById(R.id.imageViewBackArrow).setOnClickListener(new EndUserPrivacyPolicyBackListener(this));
		actionbar.setCustomView(actionbarLayout);
		
		webView = (WebView) findViewById(R.id.termsNconditions);
		
		progressBar = (ProgressBar) findViewById(R.id.termsNconditionsProgressBar);
		
		// If building the client or reading the text throws, the trace is printed and the page is
		// never loaded, but the activity stays open.
		try {
			// Transparent so the layout's own background shows behind the page.
			webView.setBackgroundColor(Color.TRANSPARENT);
			PolicyWebViewClient policyWebViewClient = new PolicyWebViewClient(
					EndUserPrivacyPolicy.this, progressBar, webView);
			
			webView.setWebViewClient(policyWebViewClient);
			
			// The HTML from readPolicyText is loaded as inline data rather than from a URL, with
			// MIME type text/html and UTF-8 encoding.
			webView.loadData(policyWebViewClient.readPolicyText(),
					"text/html", "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu actionbarMenu) {
		getSupportMenuInflater().inflate(R.menu.termsnconditions_menu,
				actionbarMenu);
		// Kept so onKeyUp can trigger the navigate item; it is null until the menu has been
		// created.
		actionbarMenuHandling = actionbarMenu;

		MenuItem menuitem = actionbarMenuHandling
				.findItem(R.id.menuNavigate);
		menuitem.setOnMenuItemClickListener(new EndUserPrivacyPolicyMenuItemListener(this));

		return super.onCreateOptionsMenu(actionbarMenu);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The menu key is always consumed with true, even when the menu does not exist yet and
		// nothing happens.
		if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			if (actionbarMenuHandling != null) {
				actionbarMenuHandling.performIdentifierAction(
						R.id.menuNavigate, 0);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:
			// Null when no equipment is stored or the database has no latest fault; in both cases
			// the item is hidden as well.
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			break;
		case R.id.Menu_EquipHistory:
			new HistoryNavigator(this).openHistory();
			break;
		case R.id.Menu_About:
			Intent intent = new Intent(this, IntroductionMain.class);
			intent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(intent);
			break;
		case R.id.Menu_Settings:
			Intent intentSettings = new Intent(this, FaultAdvisorSettings.class);
			startActivity(intentSettings);
			break;
		case R.id.Menu_ContactCummins:
			startActivity(new Intent(this, ContactCummins.class));
			break;
		case R.id.Menu_clearLog:
			EndUserPrivacyPolicyDialog alertDialog = new EndUserPrivacyPolicyDialog(this);
			alertDialog.show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		case R.id.Menu_showLog:
			startActivity(new Intent(this, LogDisplayActivity.class));
			break;
		case R.id.Menu_saveLog:
			LogDisplayActivity.saveLogFileExternal(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// AppConfig.logMenuShown is rewritten from this preference every time the menu is prepared,
		// along with the visibility of the three log items.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_logcat_activity_launch", false)) {
			AppConfig.logMenuShown = true;
			MenuItem showLogFileMenuItem = menu.findItem(R.id.Menu_showLog);
			showLogFileMenuItem.setVisible(true);
			MenuItem clearLogFileMenuItem = menu.findItem(R.id.Menu_clearLog);
			clearLogFileMenuItem.setVisible(true);
			MenuItem saveLogFileMenuItem = menu.findItem(R.id.Menu_saveLog);
			saveLogFileMenuItem.setVisible(true);
		} else {
			AppConfig.logMenuShown = false;
			menu.findItem(R.id.Menu_showLog).setVisible(false);
			menu.findItem(R.id.Menu_clearLog).setVisible(false);
			menu.findItem(R.id.Menu_saveLog).setVisible(false);
		}
		// Hidden by default and shown again below only when equipment is stored and a latest fault
		// exists.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		if (!AppConfig.showContactCummins) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}
		FaultsDatabase db = FaultsDatabase.getInstance(this);
		// AppConfig.equipmentStored is recomputed from the database on every menu preparation, so
		// other screens see the value from the last one.
		AppConfig.equipmentStored = db.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			// For example, with no equipment both the history and snapshot items stay hidden and
			// the database is not asked for a fault.
			latestSnapshotHelper = db.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(
					(latestSnapshotHelper != null) ? true : false);
		}
		// Returning true lets the menu be displayed.
		return true;
	}

	@Override
	protected void onRestart() {
		((MainApplication) getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes onPrepareOptionsMenu run again so item visibility reflects preference or database
		// changes made on other screens.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onStop() {
		((MainApplication) getApplication()).onStop(this);
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus always hides the overlay; losing it shows the overlay only when
		// requireLocation or menuPressed is set.
		if (hasFocus) {
			if (disableBackground != null) {
				disableBackground.setVisibility(View.INVISIBLE);

			}
		} else if (AppConfig.requireLocation || menuPressed) {
			menuPressed = false;
			if (disableBackground != null) {
				disableBackground.setVisibility(View.VISIBLE);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
