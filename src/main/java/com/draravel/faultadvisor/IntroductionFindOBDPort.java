/*
 * Shows an introduction screen with a description, a "pair with engine" prompt and an action-bar
 * overflow menu of navigation targets. onCreate builds the layout and a custom action bar, and
 * onCreateOptionsMenu inflates the menu and caches its items in fields so startGreyoutMenuItems
 * and stopGreyoutMenuItems can recolor them later. onPrepareOptionsMenu sets each item's
 * visibility from a preference, AppConfig flags and the faults database, and caches the latest
 * fault for the Latest Snapshot item. onResume invalidates the menu so that preparation reruns,
 * and shows or hides the pair prompt. While AppConfig.pgnFetchRunning is set, most item branches
 * show a dialog instead of acting.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.FlowTextView;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

/**
 * Introduction screen for finding the OBD port, with the shared overflow menu.
 */
public class IntroductionFindOBDPort extends SherlockFragmentActivity {
	
	private Context mContext;
	private ActionBar actionbar;
	private Menu actionbarMenuHandling;
	/**
	 * Filled by onPrepareOptionsMenu only when equipment is stored; the Latest Snapshot item acts
	 * only while it is non-null.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	private RelativeLayout pairWithEngineNow;
	private FlowTextView descTextView;
	/**
	 * Overlay made visible on some focus losses and hidden again when focus returns; checked for
	 * null because findViewById may not find it.
	 */
	private CustomImageView disableBackground = null;
	/**
	 * Read and reset in onWindowFocusChanged; when true it lets the next focus loss show the
	 * overlay.
	 */
	boolean menuPressed = false;
	SnapshotAnimationTask snapshotAnimation = null;
	/**
	 * These item fields stay null until onCreateOptionsMenu runs, which is why both greyout
	 * methods check each one before use.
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
	 * The View parameter matches the signature Android requires for click handlers named in a
	 * layout's onClick attribute.
	 */
	public void getAvailableDevices(View v) {
		Intent i = new Intent(IntroductionFindOBDPort.this, AvailableDevices.class);
		startActivity(i);
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction_find_obd_port);
        // Keeps the display awake only while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
	    mContext = this;
	    
	    actionbar = getSupportActionBar();
	    // Passing only DISPLAY_SHOW_CUSTOM turns off the title and home views, so the inflated
	    // custom view is the whole bar.
	    actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater(); 
		// Inflating with a null root is what the InflateParams suppression covers; setCustomView
		// supplies the layout params when it attaches the view.
		View customActionBarView = inflater.inflate(R.layout.customactionbar, null); 
		
		//Show the back arrow in the custom action bar.
		View backArrow = customActionBarView.findViewById(R.id.imageViewBackArrow);
		backArrow.setVisibility(View.VISIBLE);
		backArrow.setOnClickListener(new BackArrowClickListener(this));
		actionbar.setCustomView(customActionBarView);
		pairWithEngineNow = (RelativeLayout) findViewById(R.id.pair_with_engine_now);

		//Sets the description text from values/strings.
		descTextView = (FlowTextView) findViewById(R.id.DescTextView);
		descTextView.setText(getText(R.string.a3_desc_main));
		descTextView.setColor(getResources().getColor(R.color.color_white));
		descTextView.setTextSize(getResources().getDimension(R.dimen.font_18sp));
		// Forces a redraw after the text, color and size were changed.
		descTextView.invalidate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.intro_menu, menu); 
		//Keep the menu so the hardware menu key can open it.
		actionbarMenuHandling = menu;
		MenuLatestSnapshot = menu.findItem(R.id.Menu_LatestSnapshot);
		MenuEquipHistory = menu.findItem(R.id.Menu_EquipHistory);
		MenuAbout = menu.findItem(R.id.Menu_About);
		MenuSettings = menu.findItem(R.id.Menu_Settings);
		MenuContactCummins = menu.findItem(R.id.Menu_ContactCummins);
		MenuClearLog = menu.findItem(R.id.Menu_clearLog);
		MenuShowLog = menu.findItem(R.id.Menu_showLog);
		MenuSaveLog = menu.findItem(R.id.Menu_saveLog);

		MenuItem navigateMenuItem = menu.findItem(R.id.menuNavigate);
		// Taps on the navigate item go to the listener; onKeyUp also triggers this item for the
		// hardware menu key.
		navigateMenuItem.setOnMenuItemClickListener(new FindPortMenuItemListener(this));
		return super.onCreateOptionsMenu(menu); 
	}

	/**
	 * Opens the navigation menu when the hardware menu key is released.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
	    // The menu key is reported as handled even when the menu has not been created yet, so the
	    // framework does not act on it.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {           
    		if (actionbarMenuHandling!= null) {
    			actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0); 
    		}
    		handled = true;
	    } else {
	        handled = super.onKeyUp(keyCode, event);
	    }
	    return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true, so every matched case is reported as handled; only the default case defers
		// to the superclass.
		boolean handled = true;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:
			// During a PGN fetch every item shows the "not available" dialog instead of its action.
			if (AppConfig.pgnFetchRunning) {
				this.showPGNDownloadingDialog();
			} else if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			break;
		case R.id.Menu_EquipHistory:
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else {
				HistoryNavigator historyNavigator = new HistoryNavigator(this);
				historyNavigator.openHistory();
			}
			break;
		case R.id.Menu_About: {
			if (AppConfig.pgnFetchRunning) {
				this.showPGNDownloadingDialog();
			} else {
				intent = new Intent(this, IntroductionMain.class);
				// The extra is passed as a plain string key and value for the started activity.
				intent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(intent);
			}
		}
			break; 
		case R.id.Menu_Settings: {
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else
				startActivity(new Intent(this, FaultAdvisorSettings.class));
		}  
		break;
		case R.id.Menu_ContactCummins:
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else {
				intent = new Intent(this, ContactCummins.class);
				startActivity(intent);
			}
			break;
		case R.id.Menu_clearLog: {
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else {
				// Shown through the support fragment manager under the tag "Alert_Dialog".
				ClearLogDialogFragment4 alert = new ClearLogDialogFragment4(this);
				alert.show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;
		}
		case R.id.Menu_showLog:
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else {
				intent = new Intent(this, LogDisplayActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.Menu_saveLog:
			if (AppConfig.pgnFetchRunning)
				this.showPGNDownloadingDialog();
			else {
				// Static call, so the log is saved without leaving this screen.
				LogDisplayActivity.saveLogFileExternal(this);
			}
			break;

		// Outside a PGN fetch this item does nothing but is still reported as handled.
		case R.id.Menu_new_snapshot:
			if (AppConfig.pgnFetchRunning) {
				this.showPGNDownloadingDialog();
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override 
    public boolean onPrepareOptionsMenu(Menu menu) { 
		// The preference defaults to false, so the three log items stay hidden until it is
		// switched on.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
		if (prefs.getBoolean("pref_logcat_activity_launch", false)) { 
			// Preparing the menu also sets the global logMenuShown flag from the logging preference, as
			// a side effect.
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
		// Hidden until a latest snapshot is known.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
	 	// Contact is offered only when showContactCummins is set.
	 	if (!AppConfig.showContactCummins){
	 		menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
	 	}
	 	menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
		// Uses mContext from onCreate, which always runs before the menu is prepared.
		FaultsDatabase db = FaultsDatabase.getInstance(mContext);
		// Overwrites the global flag on each preparation, so other code reading it sees the
		// database state as of the last menu refresh.
		AppConfig.equipmentStored = db.hasEquipmentDevices();
		if (!AppConfig.equipmentStored){
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			// Example: equipment stored but no fault saved gives null, so the item stays hidden
			// and the selection handler has nothing to load.
			latestSnapshotHelper = db.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);
		}
		// Returning true lets the menu be displayed.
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
		// Invalidating makes onPrepareOptionsMenu run again, so visibility and
		// latestSnapshotHelper reflect any changes made on other screens.
		supportInvalidateOptionsMenu();
		SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Read as (address set and not the text "null") or preference false; e.g. address null
		// with the preference at its default true shows the prompt, while the string "null" counts
		// as unpaired.
		if (AppConfig.pairedDeviceAddress!=null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null") || !settings.getBoolean("showPairWithYouEngineNow", true)){
			pairWithEngineNow.setVisibility(View.GONE);
		} else {
			pairWithEngineNow.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		((MainApplication)this.getApplication()).onStop(this);
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Regaining focus always hides the overlay.
		if (hasFocus){
			if (disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
		} else {
			// Losing focus shows the overlay only when location is required or menuPressed was
			// set; menuPressed is cleared so one press covers a single focus loss.
			if (AppConfig.requireLocation || menuPressed) {
				menuPressed = false;
				if (disableBackground != null)
					disableBackground.setVisibility(View.VISIBLE);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Tells the user that the selected menu item is not available right now.
	 */
	public void showPGNDownloadingDialog (){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.pgnInfo);
		alert.setIcon(R.drawable.cumminslogo);
		alert.setMessage(getResources().getString(R.string.deleteNotAvailableMessage));
		alert.setCancelable(true);
		// A null listener means the button only dismisses the dialog.
		alert.setPositiveButton("Ok", null);
		AlertDialog dlg = alert.create();
		dlg.show();
	}

	public void startGreyoutMenuItems(){
		
		// The color is read as a string and spliced into an HTML font tag, so it must be a value
		// Html.fromHtml accepts in a color attribute.
		String grey = getResources().getString(R.string.customDrawable_hide_color);
		Drawable menu_item = getResources().getDrawable(R.drawable.menu_arrow);
		// mutate gives this drawable its own state, so the gray filter does not tint other
		// drawables loaded from the same resource; the one tinted drawable is reused for every
		// item.
		menu_item.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		// Grey out all menu items.
		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
						getResources().getString(R.string.datashown_latest_snapshot) +
						"</font>"));
			MenuLatestSnapshot.setIcon(menu_item);
		}
		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
					getResources().getString(R.string.menu_equipHistory) +
					"</font>"));
			MenuEquipHistory.setIcon(menu_item);
		}
		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
					getResources().getString(R.string.menu_about) +
					"</font>"));
			MenuAbout.setIcon(menu_item);
		}
	 	if (MenuSettings != null) {
	 		MenuSettings.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
	 				getResources().getString(R.string.menu_settings) +
					"</font>"));
	 		MenuSettings.setIcon(menu_item);
	 	}
	 	if (MenuContactCummins != null) {
	 		MenuContactCummins.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
				getResources().getString(R.string.menu_contactCummins) +
				"</font>"));
	 		MenuContactCummins.setIcon(menu_item);
	 	}
		if (MenuShowLog != null) { 
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
					getResources().getString(R.string.menu_showLog) +
					"</font>"));
			MenuShowLog.setIcon(menu_item);
		}
		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
					getResources().getString(R.string.menu_clearLog) +
					"</font>"));
			MenuClearLog.setIcon(menu_item);
		}
		if (MenuSaveLog != null) {
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + grey + "'>" + 
					getResources().getString(R.string.menu_saveLog) +
					"</font>"));
			MenuSaveLog.setIcon(menu_item);
		}
	}
	
	public void stopGreyoutMenuItems(){

		// Each title is rebuilt from its string resource rather than read back from the item, so
		// the same wrapping is undone by wrapping again in the white color.
		String white = getResources().getString(R.string.customDrawable_white_color);
		// A fresh drawable is loaded because the one tinted in startGreyoutMenuItems was mutated
		// and keeps its gray filter; this copy has no filter.
		Drawable menu_item = getResources().getDrawable(R.drawable.menu_arrow);
	 	// Restore the white menu items.
		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.datashown_latest_snapshot) +
					"</font>"));
			MenuLatestSnapshot.setIcon(menu_item);
		}
		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_equipHistory) +
					"</font>"));
			MenuEquipHistory.setIcon(menu_item);
		}
		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_about) +
					"</font>"));
			MenuAbout.setIcon(menu_item);
		}
	 	if (MenuSettings != null) {
	 		MenuSettings.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_settings) +
	 				"</font>"));
	 		MenuSettings.setIcon(menu_item);
	 	}
	 	if (MenuContactCummins != null) {
	 		MenuContactCummins.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
		 			getResources().getString(R.string.menu_contactCummins) +
					"</font>"));
	 		MenuContactCummins.setIcon(menu_item);
	 	}
		if (MenuShowLog != null) { 
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_showLog) +
					"</font>"));
			MenuShowLog.setIcon(menu_item);
		}
		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_clearLog) +
					"</font>"));
			MenuClearLog.setIcon(menu_item);
		}
		if (MenuSaveLog != null){
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + white + "'>" + 
					getResources().getString(R.string.menu_saveLog) + 
					"</font>"));
			MenuSaveLog.setIcon(menu_item);
		}
	}
}
