/*
 * Shows the entry screen's description text and a pair-with-engine prompt, and sends action bar
 * menu picks to history, snapshot, settings, contact and log screens. onPrepareOptionsMenu decides
 * which items are visible from preferences, AppConfig flags and the faults database. It also
 * caches the latest fault in latestSnapshotHelper for the snapshot item to open.
 * onCreateOptionsMenu stores the menu and its items so onKeyUp and the greyout methods can reach
 * them later; until it runs those references are null and those methods skip them. onRestart and
 * onStop report to MainApplication, which uses the stop time to decide whether to reroute the user
 * after a long absence.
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
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.FlowTextView;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

/**
 * Entry screen offering engine pairing, with an action bar menu; while AppConfig.pgnFetchRunning is set,
 * each menu action shows the same info dialog instead of running.
 */
@SuppressLint("InflateParams")
public class IntroductionMechvsElec extends SherlockFragmentActivity {
	/**
	 * Set to this activity in onCreate; onPrepareOptionsMenu passes it to
	 * FaultsDatabase.getInstance.
	 */
	private Context mContext;
	/**
	 * Pairing prompt that onResume shows or hides; it is null until onCreate finds it.
	 */
	private RelativeLayout pairWithEngineNow;
	private ActionBar actionbar;
	private FlowTextView descTextView;
    /**
     * Latest fault from the database. onPrepareOptionsMenu refreshes it only while equipment is
     * stored; otherwise it keeps whatever the last preparation left. The latest snapshot branch
     * loads it only when it is non-null.
     */
    private FaultHistoryItem latestSnapshotHelper = null;

    /**
     * Overlay that onWindowFocusChanged shows on some focus losses and hides again when focus
     * returns.
     */
    private CustomImageView disableBackground = null;

	/**
	 * Opens the available devices screen with an explicit intent; its single View parameter
	 * matches the shape of a layout onClick handler.
	 */
	public void getAvailableDevices(View v){
		Intent intent = new Intent(IntroductionMechvsElec.this,AvailableDevices.class);
		startActivity(intent);
	}
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.introduction_mech_elec);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Looked up before the action bar setup so onWindowFocusChanged can toggle it; the null
		// checks there cover a layout without this view, for which findViewById returns null.
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
    	mContext = this;
		
    	actionbar = getSupportActionBar();
    	// Passing DISPLAY_SHOW_CUSTOM alone clears the other display options, so the custom view
    	// set below replaces the default title and home areas.
    	actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	LayoutInflater inflator = getLayoutInflater();
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint
        // warning.
        View v = inflator.inflate(R.layout.customactionbar, null);
        View backArrowImageView = v.findViewById(R.id.imageViewBackArrow);
        backArrowImageView.setVisibility(View.VISIBLE);
        backArrowImageView.setOnClickListener(new BackArrowClickListener(this));
        actionbar.setCustomView(v);    	
    	
        pairWithEngineNow = (RelativeLayout)findViewById(R.id.pair_with_engine_now);
        
        descTextView = (FlowTextView)findViewById(R.id.DescTextView);

        // Text, colour and size are set through FlowTextView's own setters, and invalidate comes
        // last so the view redraws with all three applied. getDimension returns pixels, so the
        // 18sp resource arrives already scaled for the screen.
        descTextView.setText(getText(R.string.a2_desc_main));
        descTextView.setColor(getResources().getColor(R.color.color_white));
        descTextView.setTextSize(getResources().getDimension(R.dimen.font_18sp));
        descTextView.invalidate();
	}

    /**
     * Menu kept from onCreateOptionsMenu so onKeyUp can trigger the navigate item; null until the
     * menu is first created.
     */
    private Menu actionbarMenuHandling;

    /**
     * Item references filled in onCreateOptionsMenu and restyled by startGreyoutMenuItems and
     * stopGreyoutMenuItems. Each stays null before the menu exists, or if the menu resource lacks
     * that id.
     */
    private MenuItem MenuLatestSnapshot = null, MenuEquipHistory = null, MenuAbout = null, MenuSettings = null, MenuContactCummins = null,
                     MenuClearLog = null, MenuShowLog = null, MenuSaveLog = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.intro_menu, menu);
		actionbarMenuHandling = menu;

        MenuItem navigate = menu.findItem(R.id.menuNavigate);
        MenuLatestSnapshot = menu.findItem(R.id.Menu_LatestSnapshot);
        MenuEquipHistory = menu.findItem(R.id.Menu_EquipHistory);
        MenuAbout = menu.findItem(R.id.Menu_About);
        MenuSettings = menu.findItem(R.id.Menu_Settings);
        MenuContactCummins = menu.findItem(R.id.Menu_ContactCummins);
        MenuClearLog = menu.findItem(R.id.Menu_clearLog);
        MenuShowLog = menu.findItem(R.id.Menu_showLog);
        MenuSaveLog = menu.findItem(R.id.Menu_saveLog);

        // Only the navigate item gets its own click listener; the other items are handled in
        // onOptionsItemSelected.
        navigate.setOnMenuItemClickListener(new NavigateMenuClickListener(this));

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key opens the navigation drop-down
            case KeyEvent.KEYCODE_MENU:
				// The key is consumed even when no menu has been created yet, because true is
				// returned either way.
				if(actionbarMenuHandling != null)
                actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Read and reset by onWindowFocusChanged: when true, the next focus loss shows the overlay and
     * the flag goes back to false.
     */
    boolean menuPressed = false;
    SnapshotAnimationTask snapshotAnimation = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// During a PGN fetch the break inside each if skips the normal action. Menu_new_snapshot does
		// nothing outside a PGN fetch. Every listed id returns true.
		switch (item.getItemId()) {
			case R.id.Menu_EquipHistory:
				if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
        		}			
				new HistoryNavigator(IntroductionMechvsElec.this).openHistory();
				break;
	    	case R.id.Menu_LatestSnapshot:
        		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
        		}			
	    		// Guards the case where no latest fault has been loaded by onPrepareOptionsMenu.
	    		if (latestSnapshotHelper != null) {
	    		    latestSnapshotHelper.loadHistory(this, true);        	
        	    }
	    		break;
	    	case R.id.Menu_About:
        		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
	        	}			
				Intent intent = new Intent(this, IntroductionMain.class);
				intent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(intent);
				break;
	    	case R.id.Menu_Settings:
    		if (AppConfig.pgnFetchRunning) {
        		showPGNDownloadingDialog();
        		break;
        	}			
			startActivity(new Intent(this, FaultAdvisorSettings.class));
			break;
	    	case R.id.Menu_ContactCummins:
        		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
	        	}			
				startActivity(new Intent(this, ContactCummins.class));
				break;
	    	case R.id.Menu_clearLog:
	    		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
	        	}			
				new ClearLogDialogFragment4(this).show(getSupportFragmentManager(), "Alert_Dialog");
				break;
	    	case R.id.Menu_showLog:
        		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
	        	}			
				Intent intentLogDisplay = new Intent(this, LogDisplayActivity.class);
				startActivity(intentLogDisplay);
				break;
	    	case R.id.Menu_saveLog:
        		if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
	        		break;
	        	}			
				// Saving goes through LogDisplayActivity's static helper, which returns without
				// doing anything when external storage is not mounted.
				LogDisplayActivity.saveLogFileExternal(IntroductionMechvsElec.this);
				break;
	    	case R.id.Menu_new_snapshot:
				if (AppConfig.pgnFetchRunning) {
	        		showPGNDownloadingDialog();
				}
				break;
	    	default:
			// Unlisted ids go to the superclass, and its result is returned instead of the true
			// below.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs on every menu preparation, including after supportInvalidateOptionsMenu in
        // onResume. The log preference also sets the global AppConfig.logMenuShown as a side effect.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so the show, clear and save log items stay hidden until the
        // preference is switched on.
        if (preferences.getBoolean("pref_logcat_activity_launch", false)) {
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

		// The latest snapshot item starts hidden on each preparation. It is shown again further
		// down only when equipment is stored and a latest fault exists.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		// The contact item is hidden when its AppConfig flag is false. Nothing here sets it
		// visible again, so the hide lasts for the life of this menu object.
		if (!AppConfig.showContactCummins) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}
		menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
    	
    	// Queries the database on each preparation and overwrites the global
    	// AppConfig.equipmentStored, which other screens also read.
    	FaultsDatabase mainDB = FaultsDatabase.getInstance(mContext);
		AppConfig.equipmentStored = mainDB.hasEquipmentDevices();
		
		// Hides equipment history when no equipment is stored. This method never sets it visible
		// again, so it stays hidden until the menu is recreated.
		if(!AppConfig.equipmentStored){
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			// getLatestFault may return null, which both hides the item and leaves the snapshot
			// branch in onOptionsItemSelected with nothing to load.
			latestSnapshotHelper = mainDB.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible((latestSnapshotHelper != null) ? true : false);	    		
			}
		
		return true;
	}
	
	@Override
    protected void onRestart() {
		// MainApplication.onRestart runs before the superclass. If enough time has passed since
		// the last stop, it may finish the last stopped activity and start another screen.
		MainApplication sharedData = (MainApplication)getApplication();
		sharedData.onRestart();
        super.onRestart();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again, so item visibility follows any preference or
		// database change made while the screen was away.
		supportInvalidateOptionsMenu();

		// The pairing prompt stays hidden once a device is paired or the prompt was turned off
		SharedPreferences sharedPrefforShowingPairWithYourEngine = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// MainApplication loads the address with the text "null" as its default, so both a Java
		// null and that text count as unpaired. Example: no saved address and the flag never
		// written shows the prompt. A saved address, or the flag written false by navigateScreen,
		// hides it.
		if ((AppConfig.pairedDeviceAddress == null || AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")) && sharedPrefforShowingPairWithYourEngine.getBoolean("showPairWithYouEngineNow", true)) {
			pairWithEngineNow.setVisibility(View.VISIBLE);
		} else {
			pairWithEngineNow.setVisibility(View.GONE);
		}				
	}

	@Override
	protected void onStop() {
		MainApplication sharedData = (MainApplication)getApplication();
		// Records this activity and the current time before the superclass runs;
		// MainApplication.onRestart later measures the absence from that time.
		sharedData.onStop(this);
		super.onStop();
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus always hides the overlay. Losing it shows the overlay only when location
		// is required or menuPressed is set, and menuPressed is cleared then so it acts only once.
		if (hasFocus) {
			if (disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
		} else if (AppConfig.requireLocation || menuPressed) {
			menuPressed = false;
			if (disableBackground != null)
				disableBackground.setVisibility(View.VISIBLE);
		}
		super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shown by the menu branches while AppConfig.pgnFetchRunning is true. The Ok button has no
     * listener, so it and the back key only dismiss the dialog.
     */
    public void showPGNDownloadingDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.pgnInfo); // PGN MESSAGE
		alert.setIcon(R.drawable.cumminslogo); // PGN MESSAGE

		alert.setMessage(getResources().getString(R.string.deleteNotAvailableMessage));
		alert.setCancelable(true);

		alert.setPositiveButton("Ok", null);
		AlertDialog alertD = alert.create();
		alertD.show();	
    }

    /**
     * Rebuilds each existing item's title as an HTML font tag in the hide colour and gives it a
     * grey-tinted arrow icon. key.replace(key, ...) swaps out the whole key, so the attribute is
     * simply color='C' for the resource colour C, and a label L becomes <font color='C'>L</font>.
     * Items still null are skipped.
     */
    public void startGreyoutMenuItems() {
		String key = "color='#0000ff'";
		Drawable newIcon = getResources().getDrawable(R.drawable.menu_arrow);
		String colorHex = getResources().getString(R.string.customDrawable_hide_color);
		// mutate gives this drawable its own state, so the grey filter does not spread to other
		// uses of menu_arrow, including the icon stopGreyoutMenuItems loads.
		newIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.datashown_latest_snapshot)+ "</font>"));
			MenuLatestSnapshot.setIcon(newIcon);					
		}
		
		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_equipHistory)+ "</font>"));
			MenuEquipHistory.setIcon(newIcon);					
		}

		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_about)+ "</font>"));
			MenuAbout.setIcon(newIcon);					
		}

		if (MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_settings)+ "</font>"));
			MenuSettings.setIcon(newIcon);					
		}

		if (MenuContactCummins != null) {
			MenuContactCummins.setTitle(Html.fromHtml("<font "+key.replace(key, "color='"+colorHex+"'")+">"+getResources().getString(R.string.menu_contactCummins)+"</font>"));
			MenuContactCummins.setIcon(newIcon);					
		}

		if (MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font "+key.replace(key, "color='"+colorHex+"'")+">"+getResources().getString(R.string.menu_showLog)+"</font>"));
			MenuShowLog.setIcon(newIcon);					
		}

		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font "+key.replace(key, "color='"+colorHex+"'")+">"+getResources().getString(R.string.menu_clearLog)+"</font>"));
			MenuClearLog.setIcon(newIcon);					
		}

		if (MenuSaveLog != null) {
			MenuSaveLog.setTitle(Html.fromHtml("<font "+key.replace(key, "color='"+colorHex+"'")+">"+getResources().getString(R.string.menu_saveLog)+"</font>"));
			MenuSaveLog.setIcon(newIcon);					
		}
    }
    
    /**
     * Reverses startGreyoutMenuItems with the same markup built from the white colour resource and
     * an arrow icon that has no colour filter.
     */
    public void stopGreyoutMenuItems() {
		String key = "color='#0000ff'";
		Drawable newIcon = getResources().getDrawable(R.drawable.menu_arrow);
		String colorHex = getResources().getString(R.string.customDrawable_white_color);

		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.datashown_latest_snapshot)+ "</font>"));
			MenuLatestSnapshot.setIcon(newIcon);					
		}
		
		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_equipHistory)+ "</font>"));
			MenuEquipHistory.setIcon(newIcon);					
		}

		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_about)+ "</font>"));
			MenuAbout.setIcon(newIcon);					
		}

		if (MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_settings)+ "</font>"));
			MenuSettings.setIcon(newIcon);					
		}

		if (MenuContactCummins != null) {
			MenuContactCummins.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_contactCummins)+ "</font>"));
			MenuContactCummins.setIcon(newIcon);					
		}

		if (MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_showLog)+ "</font>"));
			MenuShowLog.setIcon(newIcon);					
		}

		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_clearLog)+ "</font>"));
			MenuClearLog.setIcon(newIcon);					
		}

		if (MenuSaveLog != null) {
			MenuSaveLog.setTitle(Html.fromHtml("<font " + key.replace(key, "color='" + colorHex + "'") + ">" + getResources().getString(R.string.menu_saveLog)+ "</font>"));
			MenuSaveLog.setIcon(newIcon);					
		}
    }

}
