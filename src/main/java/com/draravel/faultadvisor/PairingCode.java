package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

/**
 * Screen for entering a four-box pairing code. The pair button is enabled only when all four boxes
 * hold a single character, and the options menu reflects log preferences and stored equipment.
 */
public class PairingCode extends SherlockFragmentActivity 
{
	Context mContext;
	private ActionBar actionbar;
	private Menu actionbarMenuHandling;

	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	private Button pairButton;
	private FaultHistoryItem latestSnapshotHelper = null;
	private CustomImageView disableBackground = null;
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pairing_code);
		//Keep the screen on while this activity is active... 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
		
		disableBackground =  (CustomImageView)findViewById(R.id.disableBackground);
		
		mContext = this;
		
		//set the action bar view to a custom layout...
		actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		//of course... insert our custom layout into the new action bar
		LayoutInflater inflator = this.getLayoutInflater();
		// Inflated with a null root, which is what the InflateParams suppression on onCreate
		// covers.
		View v = inflator.inflate(R.layout.customactionbar, null);            

		//Show the back icon... 
		v.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
		v.findViewById(R.id.imageViewBackArrow).setOnClickListener(new PairingBackListener(this));
		
		actionbar.setCustomView(v);

		editText1 = (EditText) findViewById(R.id.PairingCode1);
		editText2 = (EditText) findViewById(R.id.PairingCode2);
		editText3 = (EditText) findViewById(R.id.PairingCode3);
		editText4 = (EditText) findViewById(R.id.PairingCode4);
		
		pairButton = (Button) findViewById(R.id.PairDeviceButton);
		pairButton.setOnClickListener(new PairingSubmitListener(this));
		
        editText1.setRawInputType(Configuration.KEYBOARD_12KEY);
        editText2.setRawInputType(Configuration.KEYBOARD_12KEY);
        editText3.setRawInputType(Configuration.KEYBOARD_12KEY);
        editText4.setRawInputType(Configuration.KEYBOARD_12KEY);
        
        // Runs before the listeners are attached. At creation the boxes are normally empty, so the
        // button starts disabled.
        enableButton();
        editText1.requestFocus();
		//set the keylisteners for the edittext fields for validation of the input
		editText1.setOnKeyListener(new PairingDigit1KeyListener(this));
		editText1.addTextChangedListener(new PairingCode1TextWatcher(this));
		
		editText2.setOnKeyListener(new PairingDigit2KeyListener(this));
		editText2.addTextChangedListener(new PairingCode2TextWatcher(this));
		
		editText3.setOnKeyListener(new PairingDigit3KeyListener(this));
		editText3.addTextChangedListener(new PairingCode3TextWatcher(this));
		
		editText4.setOnKeyListener(new PairingDigit4KeyListener(this));
		editText4.addTextChangedListener(new PairingCode4TextWatcher(this));
	}

    
    /**
     * onCreateOptionsMenu -  inflate the menu so we can use the items on the menu 
     * @param menu Views the actionbar options (new menu)
     * @return true Inflate the menu; this adds items to the action bar if it is present.
     * @see menu Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
    	getSupportMenuInflater().inflate(R.menu.intro_menu, menu);
    	actionbarMenuHandling =menu;
        MenuItem m = menu.findItem(R.id.menuNavigate);
        m.setOnMenuItemClickListener(new PairingMenuItemListener(this));
        return true;
    }

    @Override
    public void onDestroy(){    
    	super.onDestroy();
    }
    
    /**
     * onKeyUp - hardware button listener for the hamburger when the user releases the menu key
     * @param keyCode physical key code from event
     * @param event key event
     * @return true or super.onKeyUp result
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
       if(keyCode == KeyEvent.KEYCODE_MENU) 
       {
    	   if (null != actionbarMenuHandling)
    	   {
    		   // The hardware menu key opens the navigate item. The key is consumed even when the
    		   // menu has not been created yet.
    		   actionbarMenuHandling.performIdentifierAction(com.draravel.faultadvisor.R.id.menuNavigate, 0);
    	   }  
    	   return true;
       } //E - if user presses the key
       return super.onKeyUp(keyCode, event);
    } //E - onKeyUp
    
    /**
     * One-shot flag read and cleared in onWindowFocusChanged.
     */
    boolean menuPressed = false;
  
    /**
     * onOptionsItemSelected - This is the main call to process all of the menu options...
     * @param item menu item selected
     * @return boolean Return true because we are handling the menu item, or use a superclass
     * @see onOptionsItemSelected(item) super when appropriate
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean menuSelected=false;
    	
    	switch(item.getItemId())
		{
    		case R.id.Menu_LatestSnapshot:
    			// The helper stays null until onPrepareOptionsMenu finds equipment and a latest
    			// fault, so the item can be handled without loading anything.
    			if (latestSnapshotHelper != null)
    			{
    				latestSnapshotHelper.loadHistory(this, true);
    			}
    			menuSelected = true;
    			break;
			case R.id.Menu_new_snapshot:
				menuSelected = true;
				break;
			case R.id.Menu_EquipHistory:
				new HistoryNavigator(this).openHistory();
				menuSelected = true;
				break;
			case R.id.Menu_About:
				Intent intent = new Intent(this, IntroductionMain.class);
				intent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(intent);
				menuSelected = true;
				break;
			case R.id.Menu_Settings:
				Intent settingsIntent = new Intent(this, FaultAdvisorSettings.class);
	        	startActivity(settingsIntent);
	        	menuSelected = true;
	        	break;
	        	
			case R.id.Menu_ContactCummins:
				Intent contactIntent = new Intent(this, ContactCummins.class);
	        	startActivity(contactIntent);
	        	menuSelected = true;
	        	break;
	        	
			case R.id.Menu_clearLog:
				new ClearPairingLogDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				menuSelected = true;	
				break;
				
			case R.id.Menu_showLog:
				startActivity(new Intent(this, LogDisplayActivity.class));
				menuSelected = true;	
				break;
				
			case R.id.Menu_saveLog:
				LogDisplayActivity.saveLogFileExternal(this);
				menuSelected = true;	
				break;
				
			default:
				 // Unhandled items go to the superclass, whose result becomes the return value.
				 menuSelected = super.onOptionsItemSelected(item);
        
		} //E - switch
    	
    	return menuSelected;
                
    } //E - onOptionsItemSelected
    
    /**
     * onPrepareOptionsMenu - hide the menu options when not necessary - Called prior to showing the options menu(hamburger menu)
     * @param menu
     * @return true
     * @see onPrepareOptionsMenu View
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	boolean show_hide = false;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
 
    	
    	// The preference defaults to false, so the log items stay hidden until it is turned on.
    	// AppConfig.logMenuShown is rewritten from this preference every time the menu is prepared.
    	show_hide = prefs.getBoolean("pref_logcat_activity_launch", false);
		if(show_hide)
		{
			AppConfig.logMenuShown = true;
    		menu.findItem(R.id.Menu_showLog).setVisible(show_hide);
    		menu.findItem(R.id.Menu_clearLog).setVisible(show_hide);
    		menu.findItem(R.id.Menu_saveLog).setVisible(show_hide);
		} //E - if show the logcat activity launcher is true
		else
		{
			AppConfig.logMenuShown = false;
    		menu.findItem(R.id.Menu_showLog).setVisible(false);
    		menu.findItem(R.id.Menu_clearLog).setVisible(false);
    		menu.findItem(R.id.Menu_saveLog).setVisible(false);
		} //E - else the logcat activity launcher is disabled
    	
    	// Hidden first, then shown again below only when equipment exists and a latest fault was
    	// found.
    	menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
    	// This method only ever hides the contact item; nothing here makes it visible again when
    	// showContactCummins is true.
    	if (!AppConfig.showContactCummins)
    	{
    		menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
    	}
    	menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
    	
    	FaultsDatabase dbHandler = FaultsDatabase.getInstance(mContext);
    	// Queries the database on every menu preparation and refreshes the global equipmentStored
    	// flag. latestSnapshotHelper is only assigned here, and only when equipment exists.
    	AppConfig.equipmentStored = dbHandler.hasEquipmentDevices();
    	if (AppConfig.equipmentStored)
    	{
    		latestSnapshotHelper = dbHandler.getLatestFault();
    		menu.findItem(R.id.Menu_LatestSnapshot).setVisible((latestSnapshotHelper != null));
    	} //E - if we have equipment
    	
    	return true;
    } //E - onPrepareOptionsMenu

    /**
     * onRestart - When the activity restarts..
     * @see onRestart() View
     */
    @Override
    protected void onRestart()
    {
    	// The application object is notified before the framework's own restart handling.
    	MainApplication ctx = (MainApplication)getApplication();
    	ctx.onRestart();
		super.onRestart();
    }


    /**
     * onResume - When the user returns to this activity; refreshes the options menu
     * @see onResume() View
     */
    @Override
    public synchronized void onResume()
    {
    	super.onResume();
    	// Forces onPrepareOptionsMenu to run again, so preference and database changes made
    	// elsewhere show up in the menu on return.
    	supportInvalidateOptionsMenu();
    }

    /**
     * onStart - Called just before the activity becomes visible to the user.
     */
    @Override
    public void onStart() 
    {
    	super.onStart();
    }    
    
    /**
     * onStop - Called just before the application is stopping
     */
    @Override
    protected void onStop()
    {
    	MainApplication ctx = (MainApplication)getApplication();
    	// The application object is notified with this activity before the framework's own stop
    	// handling.
    	ctx.onStop(this);
		super.onStop();
    }
    /**
     * onWindowFocusChanged - hides the disabling overlay when focus returns, and shows it when focus is lost while required or after a menu press
    */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	if (hasFocus)
    	{
    		// findViewById returns null when the layout has no such view, so every use of the
    		// overlay is guarded.
    		if (disableBackground != null)
    		{
    			disableBackground.setVisibility(View.INVISIBLE);
    		}
    	} //E - if the window has focus now (we are gaining focus)
    	else
    	{
    		// The overlay is shown on focus loss only when location is required or after a menu
    		// press. menuPressed is cleared here, so each press affects only one focus loss.
    		if(AppConfig.requireLocation || menuPressed)
    		{
    			menuPressed = false;
    			//Show the screen but disable all functionality 
    			if (disableBackground != null)
    			{
    				disableBackground.setVisibility(View.VISIBLE);
    			}
    		}
    	}
    	
    	super.onWindowFocusChanged(hasFocus);
    }
    
    //Various methods for implementing button enabling/disabling
	public void disableButton()
	{
        pairButton.setEnabled(false);
		pairButton.setBackgroundColor(getResources().getColor(R.color.PairedDevicebuttondisabledcolor));
		pairButton.setTextColor(getResources().getColor(R.color.Pairedbuttondisabledtextcolor));
	}
	
	public boolean editTextHasData(EditText editText)
	{
		// True only for exactly one character. An empty box and a box holding two or more
		// characters both count as having no data.
		return editText.getText().toString().length() == 1;
	}
	
	public void enableButton()
	{

		// The button is enabled only when all four boxes hold one character each; any other state
		// falls through to disableButton.
		if(editTextHasData(editText1) && editTextHasData(editText2) && editTextHasData(editText3) && editTextHasData(editText4))
        {
			pairButton.setEnabled(true);
			pairButton.setBackgroundColor(getResources().getColor(R.color.PairedDevicebuttonenabledcolor));
			pairButton.setTextColor(getResources().getColor(R.color.Pairedbuttonenabledtextcolor));
		}
        else
		{
        	disableButton();
		}		
	}
	
	/**
	 * Returns true only when every box matches its fixed expected digit. On success the button
	 * state is recomputed through enableButton; on any mismatch the button is disabled even though
	 * all four boxes may be full.
	 */
	public boolean checkPairingCode()
	{
    	String editText1Data =  editText1.getText().toString();
		String editText2Data =  editText2.getText().toString();
		String editText3Data =  editText3.getText().toString();
		String editText4Data =  editText4.getText().toString();
		
		boolean valid = true;

		boolean ourEditText1ValueGood = false;
        boolean ourEditText2ValueGood = false;
        boolean ourEditText3ValueGood = false;
        boolean ourEditText4ValueGood = false;

        if(editText1Data.equalsIgnoreCase("1"))
		{
        	ourEditText1ValueGood = true;
		}
        
        if(editText2Data.equalsIgnoreCase("2"))
		{
        	ourEditText2ValueGood = true;
		}
        
        if(editText3Data.equalsIgnoreCase("3"))
		{
        	ourEditText3ValueGood = true;
		}
        
        if(editText4Data.equalsIgnoreCase("4"))
		{
        	ourEditText4ValueGood = true;
		}
        
        if(ourEditText1ValueGood && ourEditText2ValueGood && ourEditText3ValueGood && ourEditText4ValueGood)
        {
        	enableButton();
        }
        else
		{
        	disableButton();
        	valid = false;
        }
        
        return valid;
	}

	
}
