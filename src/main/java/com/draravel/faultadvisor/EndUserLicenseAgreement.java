/*
 * An activity that shows policy HTML, produced by PolicyWebViewClient, in a transparent WebView
 * under a custom action bar with a back arrow. The options menu opens other screens or runs log
 * actions, and which items appear is recomputed from a preference, AppConfig flags and
 * FaultsDatabase each time the menu is prepared. Restart and stop are forwarded to
 * MainApplication. A cover view is shown or hidden as window focus changes.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public class EndUserLicenseAgreement extends SherlockFragmentActivity{
	
	/**
	 * Full-screen cover that onWindowFocusChanged shows or hides.
	 */
	private CustomImageView disableBackground = null;
	/**
	 * Set in onPrepareOptionsMenu and used when Latest Snapshot is chosen.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	/**
	 * Kept so the hardware menu key can trigger the navigate item.
	 */
	private Menu actionbarMenuHandling = null;
	private ActionBar actionbar;
	/**
	 * Checked and cleared when the window loses focus.
	 */
	boolean menuPressed = false;
	private WebView webView;
	private ProgressBar progressBar;
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsncondtions);
		// The screen stays on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
		
		actionbar = getSupportActionBar();	
		// Only the custom view is shown, replacing the title and home icon.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater lf = getLayoutInflater();
		View view = lf.inflate(R.layout.customactionbar, null);

		view.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
		// The back arrow is hidden by default in the shared layout and is made visible here.
		view.findViewById(R.id.imageViewBackArrow).setOnClickListener(
				new EndUserLicenseBackListener(this));

		actionbar.setCustomView(view);
		
		webView = (WebView)findViewById(R.id.termsNconditions);
		progressBar = (ProgressBar)findViewById(R.id.termsNconditionsProgressBar);
				
		// Failures while reading or loading the policy text are printed and onCreate continues.
		try {
			webView.setBackgroundColor(Color.TRANSPARENT);
			PolicyWebViewClient webViewClient = new PolicyWebViewClient(this, progressBar, webView);
			webView.setWebViewClient(webViewClient);	
			webView.loadData(webViewClient.readPolicyText(), "text/html", "utf-8");
		} catch (Exception e) {		
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.termsnconditions_menu,
				menu);
		actionbarMenuHandling = menu;
		menu.findItem(R.id.menuNavigate).setOnMenuItemClickListener(
				new EndUserLicenseMenuItemListener(this));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key fires the navigate item and is consumed even before the menu exists.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (actionbarMenuHandling != null) {
				actionbarMenuHandling.performIdentifierAction(
						R.id.menuNavigate, 0);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.Menu_LatestSnapshot:
			// Does nothing unless the last menu preparation found a latest fault.
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			break;

		case R.id.Menu_EquipHistory:
			HistoryNavigator navigator = new HistoryNavigator(this);
			navigator.openHistory();
			break;

		case R.id.Menu_About:
			Intent intent = new Intent(this, IntroductionMain.class);
			intent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(intent);
			break;

		case R.id.Menu_Settings:
			startActivity(new Intent(this, FaultAdvisorSettings.class));
			break;

		case R.id.Menu_ContactCummins:
			startActivity(new Intent(this, ContactCummins.class));
			break;

		case R.id.Menu_clearLog:
			// Clearing the log goes through a confirmation dialog fragment.
			EndUserLicenseDialog alertDialog = new EndUserLicenseDialog(this);
			alertDialog.show(getSupportFragmentManager(), "Alert_Dialog");
			break;

		case R.id.Menu_showLog:
			Intent logIntent = new Intent(this, LogDisplayActivity.class);
			startActivity(logIntent);
			break;

		case R.id.Menu_saveLog:
			LogDisplayActivity.saveLogFileExternal(this);
			break;
		default:
			// Unhandled ids go to the superclass; handled ids return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	/**
	 * Visibility is rebuilt on every preparation. The log items follow the preference and also set
	 * the global AppConfig.logMenuShown flag. Latest Snapshot is shown only when the database has
	 * equipment and a latest fault.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String key = "pref_logcat_activity_launch";
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key,Boolean.FALSE)) {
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
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		// This code only hides the item; when the flag is true its visibility is left as it was.
		if (!AppConfig.showContactCummins) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}

		FaultsDatabase faultsDatabase = FaultsDatabase.getInstance(this);
		// Also updates the global AppConfig.equipmentStored flag that other code reads.
		AppConfig.equipmentStored = faultsDatabase.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			latestSnapshotHelper = faultsDatabase.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(
					latestSnapshotHelper != null);
		}
		return true;
	}
		
	@Override
	protected void onRestart() {
		((MainApplication)getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again, so item visibility reflects preferences or
		// data changed on other screens.
		supportInvalidateOptionsMenu();		
	}
	
	@Override
	protected void onStop() {
		((MainApplication)getApplication()).onStop(this);
		super.onStop();
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Regaining focus always hides the cover. Losing it shows the cover only when location is
		// required or the menu flag is set, and the flag is reset each time.
		if (hasFocus) {
			if (disableBackground != null) {
				disableBackground.setVisibility(View.INVISIBLE);
			}
		} else {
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
