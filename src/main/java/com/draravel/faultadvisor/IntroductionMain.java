/*
 * Serves as the introductory screen. It shows linked description text, a custom action bar and the
 * terms-of-service gate, and hosts the options menu that leads to snapshots, equipment history,
 * settings and the log screens. A new snapshot starts in getNewSnapshot, which may ask for
 * Bluetooth and checks the bond state, then passes through _getNewSnapshot and refreshConnection
 * to callAsyncTask, which runs a MainDeviceDataTask. Loaded history returns through
 * _deviceDataIntent. State is shared with other screens through static AppConfig fields such as
 * pairedDeviceAddress, pgnFetchRunning and clearFaultsDeviceId. Every menu action handled here
 * shows a notice dialog instead while a PGN fetch runs, and the greyout methods work only after
 * onCreateOptionsMenu has cached the items.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.Utils.Db;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Suppresses the lint warning for inflating the action bar layout with a null parent in onCreate.
 */
@SuppressLint("InflateParams")
public class IntroductionMain extends SherlockFragmentActivity{

	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, intents and the faults
	 * database; it is null until onCreate runs.
	 */
	private Context mContext;
		
	/**
	 * Request codes for startActivityForResult: REQUEST_ENABLE_BT goes with the system Bluetooth
	 * prompt, whose result onActivityResult does not act on, and USER_ACCEPTANCE goes with the
	 * terms screen.
	 */
	private static final int REQUEST_ENABLE_BT = 3;
	private static final int USER_ACCEPTANCE = 5;
	/**
	 * Filled lazily from the default adapter by enableBluetooth; it stays null on hardware without
	 * Bluetooth, which getNewSnapshot checks before testing the bond state.
	 */
	private BluetoothAdapter bluetoothAdapter;
	private ActionBar actionbar;
	/**
	 * Filled in onCreate from HTML string resources whose links are made tappable.
	 */
	private TextView descMain, descSub, descEula; 
	/**
	 * Banner that onResume hides once a device address is stored or the showPairWithYouEngineNow
	 * preference is false.
	 */
	private RelativeLayout pairWithEngineNow;
	/**
	 * Menu kept from onCreateOptionsMenu so onKeyUp can route the hardware menu key to the
	 * navigate item; null until the menu exists.
	 */
	private Menu actionbarMenuHandling;	
	
	/**
	 * True when the launching intent carried fromSettings=true; together with CLASS_LOAD_CHECK it
	 * decides whether the back arrow is shown.
	 */
	private boolean frmSettings = false;
	/**
	 * Refreshed by checkForAppExpiry in onCreate and onResume; while true, enableBluetooth never
	 * asks to turn Bluetooth on.
	 */
	private boolean isAppExpired = false;
	/**
	 * Overlay shown when focus is lost during a location request or after a menu press, and hidden
	 * again when focus returns.
	 */
	private CustomImageView disableBackground = null;
	
	/**
	 * One-shot flag that onWindowFocusChanged reads and clears; it is package-visible, so other
	 * classes can set it.
	 */
	boolean menuPressed = false;
	
	/**
	 * Latest stored fault, reloaded in onPrepareOptionsMenu when equipment is stored; the
	 * latest-snapshot menu item does nothing while it is null.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	SnapshotAnimationTask snapshotAnimation = null;
	/**
	 * Menu items cached in onCreateOptionsMenu; the greyout methods and setNewSnapshotBitmap skip
	 * any item that is still null.
	 */
	MenuItem MenuNewSnapshot = null;
	private MenuItem MenuLatestSnapshot = null;
	private MenuItem MenuEquipHistory = null;
	private MenuItem MenuAbout = null;
	private MenuItem MenuSettings = null;
	private MenuItem MenuContactCummins = null;
	private MenuItem MenuClearLog = null;
	private MenuItem MenuShowLog = null;
	private MenuItem MenuSaveLog = null;
	/**
	 * Created on the first setNewSnapshotBitmap call and reused to turn each bitmap into a
	 * Drawable for the new-snapshot icon.
	 */
	private ImageView imageView = null;
	
	/**
	 * Checks if the application has expired and shows a warning
	 */
	private void checkForAppExpiry() {
		
		AlertDialog.Builder builder;				
		// The result is stored so enableBluetooth can read it later. This runs again on every
		// resume, so an expired app shows the dialog each time the screen comes back.
		isAppExpired = AppConfig.isExpired(this); //Checks if app has expired
		
		if(isAppExpired == true) {			
						
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Message").setIcon(android.R.drawable.ic_menu_info_details);;
			
			// The dialog cannot be cancelled, so its only way out is the OK button handled by
			// AppExpiredDialog.
			builder.setMessage(
					getResources().getText(R.string.app_expiry_message))
					.setCancelable(false)
					.setPositiveButton(
							"OK", new AppExpiredDialog(IntroductionMain.this)
							
					);
			
			builder.create().show(); //Alert with application expiry message
						
		}				
	}
	
	public void _deviceDataIntent(boolean showDeviceHistory, DeviceDataList deviceList) {
		/**
		 * Decides what to do if the device list returns
		 * If showDeviceHistory is true, the loaded snapshot is shown, if not, the adapter list is opened
		 * @param showDeviceHistory - Whether the view was successfully loaded
		 * @param deviceList - the list of all snapshots that were loaded
		 * @return	- no return value
		 */
		   			   		   	
	  	if(showDeviceHistory) {
	  		
	  		 // With showDeviceHistory true but an empty list, nothing opens; only a non-empty list
	  		 // reaches the history screen.
	  		 if(deviceList.getDeviceList().size() > 0) {
		    			
	  			 Intent intent = new Intent(mContext, MainActivity.class);
		   			 Bundle bundle = new Bundle();
		   			 
		   			 ArrayList<DeviceDataModel> deviceData = deviceList.getDeviceList();				   			 
		   			 
		   			 // The list is stored as parcelables, which requires DeviceDataModel to be
		   			 // Parcelable; both flags below are always true on this path.
		   			 bundle.putParcelableArrayList("currentEquipmentData", deviceData);
		   			 bundle.putBoolean("removeLatestSnapshot", true);
		   			 bundle.putBoolean("fromDeviceHistory", true);
		   			 // The title is built from the first entry only, as "<formatted date> -
		   			 // <time>".
		   			 bundle.putString("selDeviceHistoryItem", getFormattedTimeStamp(deviceData.get(0).getConnectionDate()) + " - " + deviceData.get(0).getConnectionTime());
		   			 intent.putExtras(bundle);
		   			 startActivity(intent);
	    		
	  		}
	    	
	    } else {
	    	  	
		    	System.out.println("Problem in Connection history");
		    	// On failure the adapter list opens with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		    	// AvailableAdapters instance in the task is brought forward and the activities
		    	// above it are closed.
		    	Intent intent = new Intent(mContext, AvailableAdapters.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
		    	
	    }
	    	  	
	}
	
	/**
	 * Reached only once a paired device is accepted: it either shows the new-snapshot notice
	 * during a PGN fetch or starts a live fetch through refreshConnection.
	 */
	public void _getNewSnapshot() {
		
		// snapshotRequested is set even when a PGN fetch shows the notice instead of taking a snapshot.
		AppConfig.snapshotRequested = true;

		if (AppConfig.pgnFetchRunning) {
		
			// Unlike showPGNDownloadingDialog, this notice uses the new-snapshot message, and its
			// Ok button has no listener, so it only dismisses the dialog.
			AlertDialog.Builder dailog = new AlertDialog.Builder(this);
			
			dailog.setTitle(R.string.pgnInfo);
			dailog.setIcon(R.drawable.cumminslogo);
			dailog.setMessage(getResources().getString(
					R.string.newSnapshotNotAvailableMessage));
			dailog.setCancelable(true);
			dailog.setPositiveButton("Ok", null);
			dailog.create().show();		
		
		} else {
		
			// Resetting clearFaultsDeviceId here makes callAsyncTask pick the downloading message for a new
			// snapshot.
			AppConfig.clearFaultsDeviceId = -1;
			refreshConnection();
		
		}
    }
	
	public void callAsyncTask(String deviceAddress, boolean historicSnapshot) {
		
		// A value of -1 means no message. For example, with clearFaultsDeviceId 7 and
		// historicSnapshot false, the fault-code loading message set below is kept.
		int messageCode = -1;
		
		if(!historicSnapshot){
			messageCode = R.string.clar_device_falut_code_loading_message;
		}
		
		// Message precedence: a historic snapshot keeps -1, a live snapshot with clearFaultsDeviceId -1
		// gets the downloading message, and any other live request gets the fault-code loading
		// message.
		if(AppConfig.clearFaultsDeviceId == -1 && !historicSnapshot) {
    		messageCode = R.string.downloading_snapshot_loading_message;
		} 
		
		// This activity is passed twice, together with the historic flag and the chosen message
		// id.
		MainDeviceDataTask devicedatatask = new MainDeviceDataTask(this,this,historicSnapshot,messageCode);
		// The address is the first of three string parameters; the other two are passed empty.
		devicedatatask.execute(deviceAddress,"","");
	}
	
	/**
	 * Asks the system to turn Bluetooth on only when stringVar is "YES", the launching intent had
	 * no extras, the app has not expired, and an adapter exists but is switched off.
	 */
	public void enableBluetooth(String stringVar,Bundle bundle) {
		
		if(bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		if(stringVar.equals("YES") && bundle == null && isAppExpired == false){
			if(bluetoothAdapter != null && bluetoothAdapter.isEnabled() == false) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The prompt is asynchronous, so the caller carries on before the user answers;
				// the result returns to onActivityResult under REQUEST_ENABLE_BT.
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}		
	}	
	
	/**
	 * Layout click handler that sets the static AvailableDevices flag before that screen starts.
	 */
	public void getAvailableDevices(View view) {
		AvailableDevices.doAvailableListDiscovery = true;			
		startActivity(new Intent(this, AvailableDevices.class));		
	}
	
	/**
	 * Rewrites an abbreviated month name to the full one, so "Mar" becomes "March" with the day
	 * and year unchanged; Locale.ENGLISH keeps the month names the same whatever the device
	 * language. Any parse failure, including null input, is printed and yields an empty string.
	 */
	public String getFormattedTimeStamp(String currentTime){
		
		SimpleDateFormat date ;
		SimpleDateFormat newDate;
		String newText = "";
		
		try {
			
			date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			newDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			newText = newDate.format(date.parse(currentTime));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return newText;
	}
	
	/**
	 * Menu route to a live snapshot. With logging off, it may first ask to enable Bluetooth and
	 * then requires the stored address to be bonded; with logging on, it skips Bluetooth and needs
	 * only a stored address.
	 */
	public void getNewSnapshot(){
		
		// The menu handler already routes a PGN fetch to this dialog. A direct call still shows it
		// and then continues.
		if(AppConfig.pgnFetchRunning) {
			showPGNDownloadingDialog();				
		}
		if(!AppConfig.logEnabled){			
			
			// Ask to turn on bluetooth if it is off
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			String stringVar = settings.getString("previouslyVisited", "NO"); 
			Bundle bundle = getIntent().getExtras();
			
			enableBluetooth(stringVar,bundle);

			// A stored literal "null" string counts as no device, the same as a real null.
			if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")){

				// bluetoothAdapter was filled by enableBluetooth just above. A device whose
				// bonding is in progress, or that is not bonded, leads to nothing at all.
				if(bluetoothAdapter != null && bluetoothAdapter.getRemoteDevice(AppConfig.pairedDeviceAddress).getBondState() == BluetoothDevice.BOND_BONDED) {
					_getNewSnapshot();
				}
			}

		} else {
			
			if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")){
				_getNewSnapshot();
			}
			
		}

	}
	
	/**
	 * Layout click handler that opens one introduction page; the two handlers below work the same
	 * way.
	 */
	public void introDiagnosticPort(View view) {
		startActivity(new Intent(this, IntroductionFindOBDPort.class)); 
	}

	public void introElectronicCtrls(View view) {				
		startActivity(new Intent(this, IntroductionMechvsElec.class));
	}
	
	public void introGetELM327(View view) {
		startActivity(new Intent(this, IntroductionGetELM327.class));
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if user declines the terms of service, close the app
		if (requestCode == USER_ACCEPTANCE) {
			// Any other result leaves the activity open, including RESULT_OK and every
			// REQUEST_ENABLE_BT result.
			if (resultCode == RESULT_CANCELED) {
				finish();
			}			
			
		}
	}

	/** Called when the activity is first created. */
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches the Db singleton early and discards the returned instance.
        Db.getInstance();
        
        // Must be set before checkForAppExpiry, which builds its dialog from mContext.
        mContext = this;

        //checks if the application hasn't expired
        checkForAppExpiry();
        
        //gathers extras from the previous activity
        Bundle extras = getIntent().getExtras();
        if(extras != null)        	
        	frmSettings = extras.getBoolean("fromSettings");
        
        LayoutInflater inflator = this.getLayoutInflater();
		// Inflated without a parent and attached later through setCustomView.
		View customActionbar = inflator.inflate(R.layout.customactionbar, null);
		
		String classLoadCheck = getIntent().getStringExtra("CLASS_LOAD_CHECK");
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		// The back arrow appears when the screen is opened from settings or with CLASS_LOAD_CHECK
		// equal to "OK" in any letter case; otherwise the application object is handed this
		// activity through navigateScreen.
		if(frmSettings || (classLoadCheck != null && classLoadCheck.equalsIgnoreCase("OK"))) {
						
			customActionbar.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
			customActionbar.findViewById(R.id.imageViewBackArrow).
				setOnClickListener(new BackArrowClickListener(this));
		} else {
			
			((MainApplication)this.getApplication()).navigateScreen(IntroductionMain.this);
		}
		
		/*
		 * Action bar height scaled by 1.5
		 */
		TypedValue typedValue = new TypedValue();
		if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
		  AppConfig.scaledActionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
		  // For example, a 48dp bar at density 2.0 is 96 px, which is stored as 96*3/2 = 144.
		  // Integer math truncates odd values, so 75 px gives 112. If the attribute does not
		  // resolve, the earlier value stays.
		  AppConfig.scaledActionBarHeight = (AppConfig.scaledActionBarHeight * 3) / 2;
		}
        
        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.introduction_main);
                
        disableBackground = (CustomImageView)findViewById(R.id.disableBackground);
      
		actionbar = getSupportActionBar();		
		// Only the custom view is shown; the title and home options are turned off.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(customActionbar);
		
        pairWithEngineNow = (RelativeLayout)findViewById(R.id.pair_with_engine_now);
        
        descMain = (TextView)findViewById(R.id.DescMain);
        // Html.fromHtml turns the string markup into spans, and LinkMovementMethod makes their
        // links respond to taps; the two views below are set up the same way.
        descMain.setText(Html.fromHtml(getString(R.string.a1_desc_main)));
        descMain.setMovementMethod(LinkMovementMethod.getInstance());       
        
        descSub = (TextView)findViewById(R.id.DescSub);
        descSub.setText(Html.fromHtml(getString(R.string.a1_desc_sub)));
        descSub.setMovementMethod(LinkMovementMethod.getInstance());
        
        descEula = (TextView)findViewById(R.id.DescEula);
        descEula.setText(Html.fromHtml(getString(R.string.a1_desc_eula)));
        descEula.setMovementMethod(LinkMovementMethod.getInstance());
        
        // record the fact that the app has been started at least once
        SharedPreferences.Editor editorSet = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// commit writes synchronously, so the "YES" that getNewSnapshot passes to enableBluetooth
		// is already visible on this launch.
		editorSet.putString("previouslyVisited", "YES");
		editorSet.commit();
		
		// The version code becomes the preference key that records terms acceptance, so each new
		// version asks again. For example, versionCode 12 reads the boolean key "12", and a failed
		// lookup uses the key "none".
		String versionCode = "none";
    	try {
    		versionCode = "" + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Exception "," "+e.toString());
		}
		
		// A separate private preferences file named after the package, not the default preferences
		// used above.
		SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        if(!settings.getBoolean(versionCode, false)) {
        	Intent tos = new Intent(this, TermsOfService.class);
        	// Shown on every create until the version key holds true in that file.
        	startActivityForResult(tos, USER_ACCEPTANCE);
        }

    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.intro_menu, menu);		
		actionbarMenuHandling = menu;
		
		// These references belong to this menu instance and are replaced whenever the menu is
		// created again.
		MenuNewSnapshot = menu.findItem(R.id.Menu_new_snapshot);
		
		MenuLatestSnapshot = menu.findItem(R.id.Menu_LatestSnapshot);
		MenuEquipHistory = menu.findItem(R.id.Menu_EquipHistory);
		MenuAbout = menu.findItem(R.id.Menu_About);
		MenuSettings = menu.findItem(R.id.Menu_Settings);
		MenuContactCummins = menu.findItem(R.id.Menu_ContactCummins);
		MenuClearLog = menu.findItem(R.id.Menu_clearLog);
		MenuShowLog = menu.findItem(R.id.Menu_showLog);
		MenuSaveLog = menu.findItem(R.id.Menu_saveLog);

		    MenuItem customMenuItem = menu.findItem(R.id.menuNavigate);
		    // The navigate item always stays in the bar, and its clicks go to
		    // MainIntroMenuItemListener; onKeyUp triggers the same item through
		    // performIdentifierAction.
		    customMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS );
		    customMenuItem.setOnMenuItemClickListener(new MainIntroMenuItemListener(IntroductionMain.this));
		    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// The hardware menu key is consumed and sent to the navigate item instead of the standard
		// overflow; before the menu exists, the key is still consumed with no effect.
		boolean ret = false;
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (actionbarMenuHandling != null) {
            	actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
            }
            
            ret = true;
        } else {
        	ret = super.onKeyUp(keyCode, event);
        }
		
		return ret;
	};	
		
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        
        // Every case returns true after either the notice dialog or its action; ids without a case
        // here, such as the about item, go to the superclass.
        case R.id.Menu_LatestSnapshot:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {        	
	        	
        		if(latestSnapshotHelper != null) {
        			// The helper is set only when onPrepareOptionsMenu found a latest fault;
        			// loadHistory receives this activity and true.
        			latestSnapshotHelper.loadHistory(IntroductionMain.this, true);
        		}
        	}
            return true;
            
        case R.id.Menu_EquipHistory:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        		new HistoryNavigator(this).openHistory();	        	
        	}
            return true;
            
        
        case R.id.Menu_Settings:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        		startActivity(new Intent(this, FaultAdvisorSettings.class));
        	}      
            return true;

        case R.id.Menu_ContactCummins:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        		startActivity(new Intent(this, ContactCummins.class));
        	}            
            return true;
            
        case R.id.Menu_clearLog:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        	   // The dialog fragment receives this activity and is shown under the tag
        	   // "Alert_Dialog".
        	   new ClearLogDialogFragment4(IntroductionMain.this).show(getSupportFragmentManager(), "Alert_Dialog");
        	}                     
            return true;
            
        case R.id.Menu_showLog:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
	        	startActivity(new Intent(this, LogDisplayActivity.class));
        	}            
            return true;
            
        case R.id.Menu_saveLog:
        	
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        		LogDisplayActivity.saveLogFileExternal(IntroductionMain.this);        				
        	}            
            return true;
            
        case R.id.Menu_new_snapshot:
        	if(AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();				
			}
        	else {
        		getNewSnapshot();	
        	}
        	return true;
        	
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
				
		// The log preference controls both the visibility of the log menu items and
		// AppConfig.logMenuShown.
		boolean state = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_logcat_activity_launch", false);
		// The default of false keeps the log items hidden until the preference is switched on.
		if(state){
			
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
		
		// Hidden by default; it is shown again further down only when stored equipment has a
		// latest fault.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		
		// This only hides the item; when the flag is true, the item keeps whatever visibility it
		// already had.
		if(AppConfig.showContactCummins == false ) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}
		
		if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")) {
			menu.findItem(R.id.Menu_new_snapshot).setVisible(true);
		} else {
			menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
		}
		
		// The database is queried on each menu preparation, and onResume invalidates the menu, so
		// every resume reaches this query.
		FaultsDatabase faultDB = FaultsDatabase.getInstance(mContext);
		AppConfig.equipmentStored = faultDB.hasEquipmentDevices();
		
		// The superclass result is ignored, and true is always returned so the menu is shown.
		super.onPrepareOptionsMenu(menu);

		menu.findItem(R.id.Menu_EquipHistory).setVisible(AppConfig.equipmentStored);
				
		if(AppConfig.equipmentStored) {
			// Refreshed only when equipment exists, so a helper from an earlier pass stays when it
			// does not.
			latestSnapshotHelper = faultDB.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);
		}
				  
		return true;
	    
	}
	
	@Override
	protected void onRestart() {
		((MainApplication)this.getApplication()).onRestart();
		// The application object is notified before the superclass runs.
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// Invalidating makes onPrepareOptionsMenu run again, so visibility reflects changes made
		// on other screens.
		supportInvalidateOptionsMenu();
		
		// The banner hides when a device address is stored or the user turned off
		// showPairWithYouEngineNow; the default of true keeps it visible on a fresh install.
		if((AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")) || 
			!getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getBoolean("showPairWithYouEngineNow", true)) {
	    			
			pairWithEngineNow.setVisibility(View.GONE);
			
	    } else {
	    		
			pairWithEngineNow.setVisibility(View.VISIBLE);
	    			    			
	    }
		
		// Checks expiry on every resume, so an expiry reached while the user was away is caught.
		checkForAppExpiry();
		
	}

	
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {

		((MainApplication)this.getApplication()).onStop(IntroductionMain.this);
		// The application object is handed this activity before the superclass stops.
		super.onStop();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// On focus gain the overlay always hides. On focus loss it shows only for a location
		// request or a menu press, and menuPressed is reset so the next unrelated loss does not
		// show it.
		if(hasFocus) {				
			
			//Changes made to page layout as soon as application window is in focus
			if(disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
			
			} else {
			
				if((AppConfig.requireLocation) || (menuPressed)) {
					
					menuPressed = false;
					//Changes made to page layout when focus shifted to another window
					if(disableBackground != null)
						disableBackground.setVisibility(View.VISIBLE);
				}
				
			}
			
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void refreshConnection() {
				
		// Also rejects an empty address; with no usable address, nothing starts.
		if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null") && AppConfig.pairedDeviceAddress.length() > 0) {				    		
			callAsyncTask(AppConfig.pairedDeviceAddress, false);
		}
		
	}
	
	/**
	 * Turns the bitmap into a Drawable through a reused ImageView. Before the menu exists the
	 * bitmap is dropped, although the ImageView is still created.
	 */
	public void setNewSnapshotBitmap(Bitmap bitmap) {
		if(imageView == null) {
			imageView = new ImageView(this);
		}
		
		if(MenuNewSnapshot != null) {
			imageView.setImageBitmap(bitmap);
			MenuNewSnapshot.setIcon(imageView.getDrawable());
			
		}				
		
	}
	
	/**
	 * Shared notice for blocked menu actions while a PGN fetch runs; it can be cancelled, and its
	 * Ok button only dismisses it.
	 */
	public void showPGNDownloadingDialog() {
		AlertDialog.Builder dailog = new AlertDialog.Builder(this);
		
		dailog.setTitle(R.string.pgnInfo);
		dailog.setIcon(R.drawable.cumminslogo);
		dailog.setMessage(getResources().getString(
				R.string.deleteNotAvailableMessage));
		dailog.setCancelable(true);
		dailog.setPositiveButton("Ok", null);
		dailog.create().show();			
	
	}
	
	public void startGreyoutMenuItems() {
		
		// The color string goes straight into a font tag, so it must be a value that Html.fromHtml
		// accepts as a color. Items are only recolored, not disabled, so clicks still reach
		// onOptionsItemSelected.
		String greyoutColor = getResources().getString(R.string.customDrawable_hide_color);
		if(MenuNewSnapshot != null) {			
			// This item changes to the getting-snapshot text and keeps its icon, which
			// setNewSnapshotBitmap may update.
			MenuNewSnapshot.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
														getResources().getString(R.string.gettingSnapshot) + 
													"</font>"));
				
		}
		
		Drawable d1 = getResources().getDrawable(R.drawable.menu_arrow);									
		// mutate gives this drawable its own state, so the gray filter does not tint other users
		// of menu_arrow; this one drawable is shared by all the items below.
		d1.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		
		if(MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.datashown_latest_snapshot) + 
				"</font>"));
			MenuLatestSnapshot.setIcon(d1);
		}

		if(MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_equipHistory) + 
				"</font>"));
			MenuEquipHistory.setIcon(d1);
		}

		if(MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_about) + 
				"</font>"));
			MenuAbout.setIcon(d1);
		}

		if(MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_settings) + 
				"</font>"));
			MenuSettings.setIcon(d1);
		}
		
		if(MenuContactCummins != null) {
			MenuContactCummins.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_contactCummins) + 
				"</font>"));
			MenuContactCummins.setIcon(d1);
		}
		
		if(MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_showLog) + 
				"</font>"));
			MenuShowLog.setIcon(d1);
		}
		
		if(MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_clearLog) + 
				"</font>"));
			MenuClearLog.setIcon(d1);
		}
		
		if(MenuSaveLog != null) {
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + greyoutColor + "'>" + 
					getResources().getString(R.string.menu_saveLog) + 
				"</font>"));
			MenuSaveLog.setIcon(d1);
		}
	
	}
	
	public void stopGreyoutMenuItems() {
		
		// Reverses startGreyoutMenuItems using the white color and restores the new-snapshot
		// title.
		String whiteColor = getResources().getString(R.string.customDrawable_white_color);
		if(MenuNewSnapshot != null) {			
			MenuNewSnapshot.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
														getResources().getString(R.string.menu_new_snapshot) + 
													"</font>"));
				
		}
		
		// A freshly loaded drawable replaces the grayed icons without the filter having to be
		// cleared.
		Drawable d1 = getResources().getDrawable(R.drawable.menu_arrow);									

		if(MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.datashown_latest_snapshot) + 
				"</font>"));
			MenuLatestSnapshot.setIcon(d1);
		}

		if(MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_equipHistory) + 
				"</font>"));
			MenuEquipHistory.setIcon(d1);
		}

		if(MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_about) + 
				"</font>"));
			MenuAbout.setIcon(d1);
		}

		if(MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_settings) + 
				"</font>"));
			MenuSettings.setIcon(d1);
		}
		
		if(MenuContactCummins != null) {
			MenuContactCummins.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_contactCummins) + 
				"</font>"));
			MenuContactCummins.setIcon(d1);
		}
		
		if(MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_showLog) + 
				"</font>"));
			MenuShowLog.setIcon(d1);
		}
		
		if(MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_clearLog) + 
				"</font>"));
			MenuClearLog.setIcon(d1);
		}
		
		if(MenuSaveLog != null) {
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + whiteColor + "'>" + 
					getResources().getString(R.string.menu_saveLog) + 
				"</font>"));
			MenuSaveLog.setIcon(d1);
		}

	}
	
}
