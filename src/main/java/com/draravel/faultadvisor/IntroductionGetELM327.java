/*
 * An activity that shows an introduction text, a panel prompting the user to pair, and an overflow
 * navigation menu built on ActionBarSherlock. onCreate sets up a custom action bar and the
 * description texts, and onCreateOptionsMenu inflates the menu and caches its item references.
 * Each time the menu is prepared, onPrepareOptionsMenu sets item visibility from preferences,
 * AppConfig flags and FaultsDatabase, and caches the latest fault. onOptionsItemSelected routes
 * each item to its screen or action, except while AppConfig.pgnFetchRunning is set. The greyout
 * methods recolour the cached items, and onResume forces the menu to be prepared again and decides
 * whether the pairing panel shows.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Suppresses the lint warning for inflating a layout with a null parent, which onCreate does for
 * the custom action bar view.
 */
@SuppressLint("InflateParams")
public class IntroductionGetELM327 extends SherlockFragmentActivity{
	
	private ActionBar actionbar;
	/**
	 * Set in onCreateOptionsMenu and stays null until then, which is why onKeyUp checks it before
	 * use.
	 */
	private Menu actionbarMenuHandling;
	private RelativeLayout pairWithEngineNow;
	private FlowTextView descTextView;
	/**
	 * Filled by onPrepareOptionsMenu from the database and read by the Latest Snapshot action, so
	 * its value depends on the last menu preparation.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	/**
	 * Overlay that onWindowFocusChanged hides when focus returns and may show when focus is lost.
	 */
	private CustomImageView disableBackground = null;
	/**
	 * Read and reset in onWindowFocusChanged, so it triggers the overlay for one focus loss only.
	 */
	boolean menuPressed = false;
	SnapshotAnimationTask snapshotAnimation = null;
	/**
	 * Item references cached in onCreateOptionsMenu; they are null before the menu exists, so both
	 * greyout methods check each one.
	 */
	private MenuItem MenuLatestSnapshot = null;
	private MenuItem MenuEquipHistory = null;
	private MenuItem MenuAbout = null;
	private MenuItem MenuSettings = null;
	private MenuItem MenuContactCummins = null;
	private MenuItem MenuClearLog = null;
	private MenuItem MenuShowLog = null;
	private MenuItem MenuSaveLog = null;
	
	private Context mContext;
	
	/**
	 * Takes a View so it fits the click-handler signature, and starts AvailableDevices without
	 * waiting for a result.
	 */
	public void getAvailableDevices(View v)
	{
		Intent ELMReqIntent = new Intent(this, AvailableDevices.class);
		startActivity(ELMReqIntent);
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction_get_elm327_adapter);
		
		// Keeps the display awake for as long as this activity's window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
		
		// Kept so onPrepareOptionsMenu can pass this activity to FaultsDatabase.getInstance.
		this.mContext = this;
		
		/* Setup ActionBar */
		actionbar = getSupportActionBar();
		// With DISPLAY_SHOW_CUSTOM as the only option, the title and home area are replaced by the
		// custom view set below.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Inflated with a null parent, the case the class-level SuppressLint covers.
		View actionbarView = getLayoutInflater().inflate(R.layout.customactionbar, null);
		actionbarView.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);	
		actionbarView.findViewById(R.id.imageViewBackArrow).setOnClickListener(new BackArrowClickListener(this));
		actionbar.setCustomView(actionbarView);
		
		pairWithEngineNow = (RelativeLayout) findViewById(R.id.pair_with_engine_now);
		descTextView = (FlowTextView) findViewById(R.id.DescTextView);
		// Html.fromHtml turns markup in the string resource into styled text instead of showing
		// the tags.
		descTextView.setText(Html.fromHtml(getString(R.string.a4_desc_main)));
		descTextView.setColor(getResources().getColor(R.color.color_white));
		descTextView.setTextSize(getResources().getDimension(R.dimen.font_18sp));
		// Asks for a redraw after colour and size are changed on the custom view.
		descTextView.invalidate();
		TextView descTextView1 = (TextView)findViewById(R.id.a4_desc_sub);
		descTextView1.setText(Html.fromHtml(getResources().getString(R.string.a4_desc_sub)));
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    	
    	com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.intro_menu, menu);
		
		// Stored so the hardware Menu key in onKeyUp can open the navigation item.
		actionbarMenuHandling = menu;
		
		MenuLatestSnapshot = actionbarMenuHandling.findItem(R.id.Menu_LatestSnapshot);
    	MenuEquipHistory = actionbarMenuHandling.findItem(R.id.Menu_EquipHistory);
    	MenuAbout = actionbarMenuHandling.findItem(R.id.Menu_About);
    	MenuSettings = actionbarMenuHandling.findItem(R.id.Menu_Settings);
    	MenuContactCummins = actionbarMenuHandling.findItem(R.id.Menu_ContactCummins);
    	MenuClearLog = actionbarMenuHandling.findItem(R.id.Menu_clearLog);
    	MenuShowLog = actionbarMenuHandling.findItem(R.id.Menu_showLog);
    	MenuSaveLog = actionbarMenuHandling.findItem(R.id.Menu_saveLog);
        
        // Clicks on the navigation item go to ElmMenuItemListener rather than straight to
        // onOptionsItemSelected.
        actionbarMenuHandling.findItem(R.id.menuNavigate).setOnMenuItemClickListener(new ElmMenuItemListener(this));
        
        return super.onCreateOptionsMenu(menu);
    }
	
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Menu key is consumed (returns true) even when the menu has not been created yet, in
		// which case nothing happens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (actionbarMenuHandling != null){
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	@Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem	item) {
		
		Intent tempIntent;
		
        // During a PGN fetch every item shows the same info dialog instead of its normal action.
        switch (item.getItemId()) {
        case R.id.Menu_LatestSnapshot:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else if(latestSnapshotHelper != null){
        		latestSnapshotHelper.loadHistory(this, true);
        	}
            break;
        case R.id.Menu_EquipHistory:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		HistoryNavigator snapshotHistoryNavigator = new HistoryNavigator(this);
        		snapshotHistoryNavigator.openHistory();	
        	}
            break;
        case R.id.Menu_About:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		// The CLASS_LOAD_CHECK extra is sent with the value "OK" to IntroductionMain.
        		tempIntent = new Intent(IntroductionGetELM327.this, IntroductionMain.class);
                tempIntent.putExtra("CLASS_LOAD_CHECK", "OK");
                startActivity(tempIntent);
        	}
            break;
        case R.id.Menu_Settings:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		tempIntent = new Intent(IntroductionGetELM327.this, FaultAdvisorSettings.class);
                startActivity(tempIntent);
        	}
            break;
        case R.id.Menu_ContactCummins:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		tempIntent = new Intent(IntroductionGetELM327.this, ContactCummins.class);
                startActivity(tempIntent);
        	}
            break;
        case R.id.Menu_clearLog:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		// The dialog fragment gets this activity and is shown under the tag
        		// "Alert_Dialog".
        		ClearLogDialogFragment4 clearLogDialog = new ClearLogDialogFragment4(IntroductionGetELM327.this);
        		clearLogDialog.show(getSupportFragmentManager(), "Alert_Dialog");
        	}
            break;
        case R.id.Menu_showLog:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		tempIntent = new Intent(IntroductionGetELM327.this, LogDisplayActivity.class);
        		startActivity(tempIntent);
        	}
            break;
        case R.id.Menu_saveLog:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	} else {
        		LogDisplayActivity.saveLogFileExternal(IntroductionGetELM327.this); 
        	}
            break;
        // Outside a PGN fetch this item has no action; onPrepareOptionsMenu keeps it hidden.
        case R.id.Menu_new_snapshot:
        	if(AppConfig.pgnFetchRunning){
        		showPGNDownloadingDialog();
        	}
            break;
        default:
            // Unknown item ids fall through to the superclass and return its result; every handled
            // id returns true below.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
	
	
	@Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		SharedPreferences sharedPreferences;
		// Reads the default shared preferences, a different store from the package-named file
		// onResume reads.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Besides toggling the three log items, this sets the global AppConfig.logMenuShown flag as a
		// side effect.
		if (sharedPreferences.getBoolean("pref_logcat_activity_launch",false)){
			// The flag and the three log items always agree: all visible when the preference is
			// true, all hidden otherwise.
			AppConfig.logMenuShown = true;
			menu.findItem(R.id.Menu_showLog).setVisible(true);
			menu.findItem(R.id.Menu_clearLog).setVisible(true);
			menu.findItem(R.id.Menu_saveLog).setVisible(true);
		}else{
			AppConfig.logMenuShown = false;
			menu.findItem(R.id.Menu_showLog).setVisible(false);
			menu.findItem(R.id.Menu_clearLog).setVisible(false);
			menu.findItem(R.id.Menu_saveLog).setVisible(false);	
		}
		
		// Hidden by default and shown again below only when equipment is stored and a latest fault
		// exists.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		
		if (!AppConfig.showContactCummins) { // When showContactCummins is off don't show "Contact Cummins"
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}
		
		// Always hidden here, so the Menu_new_snapshot case in onOptionsItemSelected only matters
		// if other code shows it.
		menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
		
		// Also refreshes AppConfig.equipmentStored, which other code may read.
		FaultsDatabase database = FaultsDatabase.getInstance(mContext);		
		AppConfig.equipmentStored = database.hasEquipmentDevices();
		// The database is queried on every menu preparation, and onResume triggers one each time.
		if(AppConfig.equipmentStored == false) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}				
		
		if (AppConfig.equipmentStored) {
			// Cached for the Latest Snapshot action; when equipmentStored is false it keeps its
			// previous value, but the item is hidden then.
			latestSnapshotHelper = database.getLatestFault();
			
			if (latestSnapshotHelper != null) {				
				// Example: equipment stored but getLatestFault returns null, so this item stays
				// hidden while Equipment History shows.
				menu.findItem(R.id.Menu_LatestSnapshot).setVisible(true);
			}
			else {
				menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);				
			}
		}
		
		return true;
	}
	
	/**
	 * The application object is notified before super.onRestart runs.
	 */
	protected void onRestart(){		
		((MainApplication) this.getApplication()).onRestart();
		super.onRestart();
	}
	
	protected void onResume() {		
		super.onResume();	
		// Makes onPrepareOptionsMenu run again, so item visibility reflects preferences and
		// database contents changed while this activity was in the background.
		supportInvalidateOptionsMenu();
		SharedPreferences settings = getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		// Defaults to true, so the panel shows unless this preference was explicitly set false.
		boolean showPairYourEngine = settings.getBoolean("showPairWithYouEngineNow", true);
		// When ELM is already paired hide the screen.
		if ((AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress
			.equalsIgnoreCase("null")) || !showPairYourEngine) {
			pairWithEngineNow.setVisibility(View.GONE);
		} else{
			pairWithEngineNow.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		((MainApplication)this.getApplication()).onStop(this);
		super.onStop();
	}
	
	public void onWindowFocusChanged(boolean hasFocus){
		// Regaining focus always hides the overlay; losing focus shows it only when
		// requireLocation or menuPressed is set.
		if(hasFocus == true ){
			if(disableBackground != null ){
				disableBackground.setVisibility(CustomImageView.INVISIBLE);
			}
		}else{
			if(AppConfig.requireLocation || menuPressed){
				menuPressed = false;
				if(disableBackground != null){
					disableBackground.setVisibility(CustomImageView.VISIBLE);
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * A cancelable info dialog whose "Ok" button has no listener, so pressing it just dismisses
	 * the dialog.
	 */
	public void showPGNDownloadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pgnInfo);
        builder.setIcon(R.drawable.cumminslogo);
        builder.setMessage(getResources().getString(R.string.deleteNotAvailableMessage));
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", null);
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Rewrites each cached item title inside a font tag using the hide colour resource and gives
	 * it a grey arrow icon; items are not disabled, so clicks still reach onOptionsItemSelected.
	 */
	public void startGreyoutMenuItems() {
		String colorHex = getResources().getString(R.string.customDrawable_hide_color);
		Drawable myIcon = getResources().getDrawable(R.drawable.menu_arrow);
		//Creating a grey drawable
		myIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		// One drawable instance is shared by every item below.
		if(MenuLatestSnapshot!=null){
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.datashown_latest_snapshot)
					+ "</font>"));
			MenuLatestSnapshot.setIcon(myIcon);
		}
		if(MenuEquipHistory!=null){
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_equipHistory)
					+ "</font>"));
			MenuEquipHistory.setIcon(myIcon);
		}
		if(MenuAbout!=null){
			MenuAbout.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_about)
					+ "</font>"));
			MenuAbout.setIcon(myIcon);
		}
		if(MenuSettings!=null){
			MenuSettings.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_settings)
					+ "</font>"));
			MenuSettings.setIcon(myIcon);
		}
		if(MenuContactCummins!=null){
			MenuContactCummins.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_contactCummins)
					+ "</font>"));
			MenuContactCummins.setIcon(myIcon);
		}
		if(MenuShowLog!=null){
			MenuShowLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_showLog)
					+ "</font>"));
			MenuShowLog.setIcon(myIcon);
		}
		if(MenuClearLog!=null){
			MenuClearLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_clearLog)
					+ "</font>"));
			MenuClearLog.setIcon(myIcon);
		}
		if(MenuSaveLog!=null){
			MenuSaveLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_saveLog)
					+ "</font>"));
			MenuSaveLog.setIcon(myIcon);
		}
	}


	/**
	 * Undoes startGreyoutMenuItems by wrapping each title in the white colour resource and using a
	 * freshly loaded arrow icon.
	 */
	public void stopGreyoutMenuItems() {
		String colorHex = getResources().getString(R.string.customDrawable_white_color);
		// Loaded again without a filter; because the greyout copy was mutated, this drawable is
		// not tinted grey.
		Drawable myIcon = getResources().getDrawable(R.drawable.menu_arrow);
		
		if(MenuLatestSnapshot!=null){
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.datashown_latest_snapshot)
					+ "</font>"));
			MenuLatestSnapshot.setIcon(myIcon);
		}
		if(MenuEquipHistory!=null){
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_equipHistory)
					+ "</font>"));
			MenuEquipHistory.setIcon(myIcon);
		}
		if(MenuAbout!=null){
			MenuAbout.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_about)
					+ "</font>"));
			MenuAbout.setIcon(myIcon);
		}
		if(MenuSettings!=null){
			MenuSettings.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_settings)
					+ "</font>"));
			MenuSettings.setIcon(myIcon);
		}
		if(MenuContactCummins!=null){
			MenuContactCummins.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_contactCummins)
					+ "</font>"));
			MenuContactCummins.setIcon(myIcon);
		}
		if(MenuShowLog!=null){
			MenuShowLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_showLog)
					+ "</font>"));
			MenuShowLog.setIcon(myIcon);
		}
		if(MenuClearLog!=null){
			MenuClearLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_clearLog)
					+ "</font>"));
			MenuClearLog.setIcon(myIcon);
		}
		if(MenuSaveLog!=null){
			MenuSaveLog.setTitle(Html.fromHtml("<font color='"
					+ colorHex + "'>"
					+ getResources()
							.getString(R.string.menu_saveLog)
					+ "</font>"));
			MenuSaveLog.setIcon(myIcon);
		}
	}

}
