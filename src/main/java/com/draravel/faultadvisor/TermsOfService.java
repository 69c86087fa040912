/*
 * Shows the app's policy text in a WebView and reads whether the user has accepted it. Acceptance
 * is read from a private preferences file keyed by the app's version code, so a new version code
 * starts out unaccepted; until acceptance the accept and cancel bar shows, and the back arrow and
 * navigate menu entry are hidden. The options menu offers the app's other screens and log tools,
 * filtered each time it is prepared by settings and database state, and any choice made while
 * AppConfig.pgnFetchRunning is set only shows an info dialog. startGreyoutMenuItems and
 * stopGreyoutMenuItems recolour the cached menu items for SnapshotAnimationTask.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.PolicyWebViewClient;

@SuppressLint("InflateParams")
public class TermsOfService extends SherlockFragmentActivity {

	/**
	 * Most recent fault entry from the database, refreshed in onPrepareOptionsMenu; while null the
	 * latest-snapshot entry is hidden and choosing it does nothing.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;

	/**
	 * Overlay shown when the window loses focus after a flagged menu press or while
	 * AppConfig.requireLocation is set, and hidden again when focus returns.
	 */
	private CustomImageView disableBackground = null;
	private ActionBar actionbar;
	/**
	 * Read and cleared in onWindowFocusChanged: once true, the next focus loss shows the overlay
	 * and resets it.
	 */
	boolean menuPressed = false;
	private Button cancel = null;
	private Button agree = null;
	private Menu actionbarMenuHandling;
	private LinearLayout userAcceptance = null;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Loaded once in onCreate; it decides back behaviour, the back arrow, the accept bar and the
	 * navigate entry.
	 */
	private boolean userAccepted = false;
	/**
	 * Preference key for acceptance; it stays none if the package lookup fails, so acceptance is
	 * then read under that key.
	 */
	String versionCode = "none";
	SnapshotAnimationTask snapshotAnimation = null;
	/**
	 * Menu items cached in onCreateOptionsMenu for the greyout methods; they stay null until the
	 * menu is first created, which those methods check.
	 */
	private MenuItem MenuLatestSnapshot = null;
	private MenuItem MenuEquipHistory = null;
	private MenuItem MenuAbout = null;
	private MenuItem MenuSettings = null;
	private MenuItem MenuContactCummins = null;
	private MenuItem MenuClearLog = null;
	private MenuItem MenuShowLog = null;
	private MenuItem MenuSaveLog = null;

	/**
	 * Until the terms are accepted, back cancels the activity
	 */
	@Override
	public void onBackPressed() {
		// After acceptance the default back handling applies; before it, RESULT_CANCELED tells a
		// screen that started this one for a result that the terms were not accepted.
		if (userAccepted) {
			super.onBackPressed();
		} else {
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsncondtions);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.userAcceptance = (LinearLayout) findViewById(R.id.userAcceptance);
		try {
			// versionCode is an int, and appending an empty string turns it into the preference
			// key, e.g. 12 becomes "12".
			this.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Exception ", " " + e.toString());
		}
		// Acceptance is stored per app version code
		this.userAccepted = this .getSharedPreferences(this.getPackageName(), Activity.MODE_PRIVATE).getBoolean(this.versionCode, false);
		// GONE rather than INVISIBLE, so the accept bar takes no layout space once the terms are
		// accepted.
		if (this.userAccepted) {
			this.userAcceptance.setVisibility(View.GONE);
		} else {
			this.userAcceptance.setVisibility(View.VISIBLE);
		}
		this.disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
		this.actionbar = this.getSupportActionBar();
		this.actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Inflated without a parent because the view is handed to the action bar afterwards; the
		// lint warning for that is suppressed on the class.
		View customActionbar = this.getLayoutInflater().inflate(R.layout.customactionbar, null);
		customActionbar.findViewById(R.id.imageViewBackArrow).setVisibility( this.userAccepted ? View.VISIBLE : View.GONE);
		// The listener is attached even while the arrow is hidden; a GONE view gets no clicks, so
		// it only acts once the arrow is visible.
		customActionbar.findViewById(R.id.imageViewBackArrow).setOnClickListener(new BackClickListener2(this));
		this.actionbar.setCustomView(customActionbar);
		this.webView = (WebView) findViewById(R.id.termsNconditions);
		this.progressBar = (ProgressBar) findViewById(R.id.termsNconditionsProgressBar);
		this.cancel = (Button) findViewById(R.id.userAcceptanceCancel);
		this.agree = (Button) findViewById(R.id.userAcceptanceAgree);
		TermsClickListener action = new TermsClickListener(TermsOfService.this);
		this.cancel.setOnClickListener(action);
		this.agree.setOnClickListener(action);
		// Any failure while setting up or loading the policy text is only printed, so the screen
		// still opens, possibly without text.
		try {
			this.webView.setBackgroundColor(Color.TRANSPARENT);
			final PolicyWebViewClient termsWebViewClient = new PolicyWebViewClient(TermsOfService.this, this.progressBar,this.webView);
			this.webView.setWebViewClient(termsWebViewClient);
			// The policy HTML comes from the client's readPolicyText and is loaded as data rather
			// than from a URL.
			this.webView.loadData(termsWebViewClient.readPolicyText(),"text/html", "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.termsnconditions_menu, menu);
		// The menu is kept so onKeyUp can trigger the navigate entry and the greyout methods can
		// reach the items.
		this.actionbarMenuHandling = menu;
		this.MenuLatestSnapshot = this.actionbarMenuHandling.findItem(R.id.Menu_LatestSnapshot);
		this.MenuEquipHistory = this.actionbarMenuHandling.findItem(R.id.Menu_EquipHistory);
		this.MenuAbout = this.actionbarMenuHandling.findItem(R.id.Menu_About);
		this.MenuSettings = this.actionbarMenuHandling.findItem(R.id.Menu_Settings);
		this.MenuContactCummins = this.actionbarMenuHandling.findItem(R.id.Menu_ContactCummins);
		this.MenuClearLog = this.actionbarMenuHandling.findItem(R.id.Menu_clearLog);
		this.MenuShowLog = this.actionbarMenuHandling.findItem(R.id.Menu_showLog);
		this.MenuSaveLog = this.actionbarMenuHandling.findItem(R.id.Menu_saveLog);
		this.actionbarMenuHandling.findItem(R.id.menuNavigate).setOnMenuItemClickListener(new MenuClickListener(TermsOfService.this));
		// Hidden until the terms are accepted; the check is repeated whenever the menu is
		// recreated.
		if (!this.userAccepted) {
			this.actionbarMenuHandling.findItem(R.id.menuNavigate).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key triggers the navigate entry's action; true marks the key consumed
		// even when no menu exists yet.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.actionbarMenuHandling!=null) {
				this.actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		Intent intent = null;
		// Listed ids return true after the switch, marking the selection handled; unknown ids fall
		// through to the superclass.
		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:
			// During a PGN fetch every menu entry shows the same dialog instead of navigating.
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else if (this.latestSnapshotHelper != null) {
				this.latestSnapshotHelper.loadHistory(TermsOfService.this, true);
			}
			break;

		case R.id.Menu_EquipHistory:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				new HistoryNavigator(this).openHistory();
			}
			break;

		case R.id.Menu_About:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				intent = new Intent(TermsOfService.this, IntroductionMain.class);
				intent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(intent);
			}
			break;

		case R.id.Menu_Settings:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				intent = new Intent(TermsOfService.this, FaultAdvisorSettings.class);
				startActivity(intent);
			}
			break;

		case R.id.Menu_ContactCummins:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				intent = new Intent(TermsOfService.this, ContactCummins.class);
				startActivity(intent);
			}
			break;

		case R.id.Menu_clearLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				// ClearLogDialogFragment would not fit here, since its onAttach casts the host to
				// ContactCummins.
				ClearLogDialogFragment4 clearLog = new ClearLogDialogFragment4(this);
				clearLog.show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;

		case R.id.Menu_showLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				intent = new Intent(TermsOfService.this, LogDisplayActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.Menu_saveLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				// Saves the log directly from this activity without opening the log screen.
				LogDisplayActivity.saveLogFileExternal(TermsOfService.this);
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to show, so the visibility rules below follow current
		// settings and database contents.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The three log entries are shown or hidden together by the pref_logcat_activity_launch
		// setting, which defaults to off.
		if (prefs.getBoolean("pref_logcat_activity_launch", false)) {
			// Also sets the global logMenuShown flag, as a side effect of preparing the menu.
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
		// Latest snapshot starts hidden and is shown again only when stored equipment has a latest
		// fault.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		// This entry is only ever hidden here, never re-shown, so otherwise its visibility comes
		// from the menu resource.
		if (!AppConfig.showContactCummins) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}

		FaultsDatabase dbHandler = FaultsDatabase.getInstance(TermsOfService.this);
		// Refreshes the global equipmentStored flag from the database on every menu preparation.
		AppConfig.equipmentStored = dbHandler.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		// With no equipment the latest fault is not fetched, so latestSnapshotHelper keeps its
		// previous value while its entry stays hidden.
		if (AppConfig.equipmentStored) {
			this.latestSnapshotHelper = dbHandler.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(this.latestSnapshotHelper != null ? true : false);
		}

		return true;
	}

	/**
	 * Forwards the restart to MainApplication before the superclass handles it.
	 */
	@Override
	protected void onRestart() {
		((MainApplication) getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asking for the menu to be recreated on each resume lets acceptance, settings and
		// database changes made on other screens show up on return.
		supportInvalidateOptionsMenu();
	}

	/**
	 * Passes this activity to MainApplication.onStop before the superclass stop.
	 */
	@Override
	protected void onStop() {
		((MainApplication) getApplication()).onStop(this);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus always hides the overlay; losing it shows the overlay only when location
		// is required or a menu press was flagged.
		if (hasFocus) {
			if (this.disableBackground != null) {
				this.disableBackground.setVisibility(View.INVISIBLE);
			}
		} else if (AppConfig.requireLocation || this.menuPressed) {
			// Clearing menuPressed here means one menu press darkens the background for one focus
			// loss only.
			this.menuPressed = false;
			if (this.disableBackground != null) {
				this.disableBackground.setVisibility(View.VISIBLE);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Informational dialog used for every menu choice while a PGN fetch runs; "Ok" just dismisses
	 * it.
	 */
	public void showPGNDownloadingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pgnInfo);
		builder.setIcon(R.drawable.cumminslogo);
		builder.setMessage(this.getResources().getString( R.string.deleteNotAvailableMessage));
		builder.setCancelable(true);
		builder.setPositiveButton("Ok", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Recolours each cached menu item's title through an HTML font tag and gives all of them one
	 * grey-tinted arrow icon; items still null because the menu is not yet created are skipped.
	 */
	public void startGreyoutMenuItems() {
		// The colour string is placed inside the font tag as is, so it must be a form
		// Html.fromHtml accepts, such as a #RRGGBB value.
		String hexColor = this.getResources().getString(R.string.customDrawable_hide_color);
		// mutate() gives this drawable its own state, so the grey filter does not tint other uses
		// of the same arrow resource.
		Drawable icon = this.getResources().getDrawable(R.drawable.menu_arrow);
		icon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

		if (this.MenuLatestSnapshot != null) {
			this.MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='"	+ hexColor + "'>"+ this.getResources().getString(R.string.datashown_latest_snapshot)+ "</font>"));
			this.MenuLatestSnapshot.setIcon(icon);
		}

		if (this.MenuEquipHistory != null) {
			this.MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_equipHistory) + "</font>"));
			this.MenuEquipHistory.setIcon(icon);
		}

		if (this.MenuAbout != null) {
			this.MenuAbout.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_about) + "</font>"));
			this.MenuAbout.setIcon(icon);
		}

		if (this.MenuSettings != null) {
			this.MenuSettings.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_settings) + "</font>"));
			this.MenuSettings.setIcon(icon);
		}

		if (this.MenuContactCummins != null) {
			this.MenuContactCummins.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_contactCummins) + "</font>"));
			this.MenuContactCummins.setIcon(icon);
		}

		if (this.MenuShowLog != null) {
			this.MenuShowLog.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_showLog) + "</font>"));
			this.MenuShowLog.setIcon(icon);
		}

		if (this.MenuClearLog != null) {
			this.MenuClearLog.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_clearLog) + "</font>"));
			this.MenuClearLog.setIcon(icon);
		}

		if (this.MenuSaveLog != null) {
			this.MenuSaveLog.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString( R.string.menu_saveLog) + "</font>"));
			this.MenuSaveLog.setIcon(icon);
		}
	}

	/**
	 * Reverses startGreyoutMenuItems: the same titles in the white colour string, and a newly
	 * loaded arrow without the grey filter that replaces the tinted mutated copy.
	 */
	public void stopGreyoutMenuItems() {
		String hexColor = this.getResources().getString(R.string.customDrawable_white_color);
		Drawable icon = this.getResources().getDrawable(R.drawable.menu_arrow);

		if (this.MenuLatestSnapshot != null) {
			this.MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='"	+ hexColor + "'>"+ this.getResources().getString( R.string.datashown_latest_snapshot)+ "</font>"));
			this.MenuLatestSnapshot.setIcon(icon);
		}

		if (this.MenuEquipHistory != null) {
			this.MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + hexColor + "'>" + this.getResources().getString(R.string.menu_equipHistory) + "</font>"));
			this.MenuEquipHistory.setIcon(icon);
		}

		if (this.MenuAbout != null) {
			this.MenuAbout.setTitle(Html.fromHtml("<font color='" + hexColor+ "'>"+ this.getResources().getString(R.string.menu_about)+ "</font>"));
			this.MenuAbout.setIcon(icon);
		}

		if (this.MenuSettings != null) {
			this.MenuSettings.setTitle(Html.fromHtml("<font color='" + hexColor+ "'>"+ this.getResources().getString(R.string.menu_settings) + "</font>"));
			this.MenuSettings.setIcon(icon);
		}

		if (this.MenuContactCummins != null) {
			this.MenuContactCummins.setTitle(Html.fromHtml("<font color='"	+ hexColor + "'>"+ this.getResources().getString(R.string.menu_contactCummins)+ "</font>"));
			this.MenuContactCummins.setIcon(icon);
		}

		if (this.MenuShowLog != null) {
			this.MenuShowLog.setTitle(Html.fromHtml("<font color='" + hexColor+ "'>"+ this.getResources().getString(R.string.menu_showLog)+ "</font>"));
			this.MenuShowLog.setIcon(icon);
		}

		if (this.MenuClearLog != null) {
			this.MenuClearLog.setTitle(Html.fromHtml("<font color='" + hexColor+ "'>"+ this.getResources().getString(R.string.menu_clearLog)+ "</font>"));
			this.MenuClearLog.setIcon(icon);
		}

		if (this.MenuSaveLog != null) {
			this.MenuSaveLog.setTitle(Html.fromHtml("<font color='" + hexColor+ "'>"+ this.getResources().getString(R.string.menu_saveLog)+ "</font>"));
			this.MenuSaveLog.setIcon(icon);
		}
	}
}
