/*
 * Shows a list of Bluetooth adapters the user can choose from and starts a device-data download
 * from the chosen one. initialize builds a first list from the address saved in default shared
 * preferences, or from fixed demo entries in offline mode. When online, onStart rebuilds the list
 * from the bonded devices through displayPairedDevices, and onResume registers the discovery
 * receiver and posts the discovery runnable on the shared Handler. A click stores the address in
 * preferences and AppConfig, then callAsyncTask runs SavedDongleDiscovery on it. deviceDataIntent
 * takes a connection result: non-empty data opens MainActivity, while a failure shows the problem
 * header and restarts discovery. The options menu reflects preferences and the faults database,
 * and the context menu unpairs bonded devices.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.AvailableDevice;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.SavedDongleListAdapter;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the saved and paired Bluetooth adapters. Selecting an adapter downloads
 * its device data and hands it over to MainActivity.
 */
@SuppressLint("InflateParams")
public class SavedDongleList extends SherlockFragmentActivity {
	private static final String TAG = "BluetoothChat";
	/**
	 * Static, so its value is shared by every instance and survives this activity. It is cleared
	 * when an address arrives in the intent and set again when a connection issue is shown.
	 */
	static boolean doDongleListDiscovery = true;
	private ActionBar actionbar;
	private SavedDongleListAdapter adapter;
	BluetoothAdapter bluetoothAdapter;
	private ListView saveddeviceslistview;
	/**
	 * Set when onStart or onActivityResult has already posted the runnable, so the onResume that
	 * follows skips a second post. onResume then resets it to false.
	 */
	private boolean handlerEnabled = false;
	private List<AvailableDevice> devices;
	private Menu actionbarMenuHandling;
	/**
	 * Cached by onPrepareOptionsMenu and used by the latest-snapshot menu item. It stays null when
	 * no equipment is stored or no fault exists.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
	/**
	 * Overlay made visible when the window loses focus under the conditions in
	 * onWindowFocusChanged, and hidden again when focus returns.
	 */
	private CustomImageView disableBackground = null;
	/**
	 * One-shot flag: onWindowFocusChanged clears it the first time it takes effect.
	 */
	boolean menuPressed = false;
	/**
	 * Created with the activity on the main thread, so every post of the runnable runs there.
	 */
	Handler handler = new Handler();
	private boolean fromMainApplication = false;
	// Member fields
	Context mContext;
	/**
	 * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 3;
	/**
	 * These two fields are set together in onCreateContextMenu and read in onContextItemSelected.
	 * The unpair action therefore acts on the row long-pressed most recently.
	 */
	private int unpairedDevicePosition; 
	private BluetoothDevice deviceToBeUnpaired;
	Runnable runnable = new DongleDiscoveryRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.saved_dongle_list);
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The back arrow is shown only when the starting intent lacks this extra or sets it to
		// false.
		fromMainApplication = getIntent().getBooleanExtra("fromMainApplication", false);
		//Setting up the custom action bar
			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater.inflate(R.layout.customactionbar, null);
			if(!fromMainApplication){
				customView.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
				customView.findViewById(R.id.imageViewBackArrow).setOnClickListener(new SavedDongleBackListener(this));
			}
			// Looked up in the content view, not in the custom action bar view.
			disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
			actionbar = getSupportActionBar();
			actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionbar.setCustomView(customView);
		//--------   End Custom Action Bar	set ups ------------
		initialize();	
	}
	/**
	 * Writes to this activity's private preferences, not to the default shared preferences used
	 * elsewhere in this class. commit writes synchronously before returning.
	 */
	private void appInPauseState(boolean state){
		SharedPreferences appSettings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = appSettings.edit();
		editor.putBoolean("appInPause", state);
		editor.commit();
	}
	/**
	 * Called from onCreate and again from onNewIntent, so it always starts with a new devices
	 * list. Without Bluetooth hardware the activity finishes and no list is built. In offline mode
	 * the rows are "Pair a new adapter", the current-device header, a fixed ELM327 entry, the
	 * other-paired header and two demo entries.
	 */
	private void initialize(){
		devices = new ArrayList<AvailableDevice>();
		BluetoothDevice pairedDevice = null;
		if(AppConfig.offlineMode == false){
			//Getting all the bluetooth information from the phone
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter == null) {
				finish();
				return;
			}else{
				if(getIntent().getBooleanExtra("CONNECTION_ISSUE", false)){
					hadConnectionIssue(true);
				}
				// An address in the intent stops any running scan and pending discovery post, then
				// starts the download at once.
				if(getIntent().getStringExtra("CONNECTED_DEVICE_ONE") != null){
					doDongleListDiscovery = false;
					if (bluetoothAdapter.isDiscovering()) {
						bluetoothAdapter.cancelDiscovery();
					}
					handler.removeCallbacks(runnable);
					callAsyncTask(getIntent().getStringExtra("CONNECTED_DEVICE_ONE"));
				}
				//	Checking the shared preferences for the paired device address
				SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
				// The literal "null" is the default and stands for no saved address, so the saved
				// device is looked up only when a real address is stored.
				AppConfig.pairedDeviceAddress = sh.getString("pairedDeviceAddress", "null");
				if(!(AppConfig.pairedDeviceAddress.equalsIgnoreCase("null"))){
					pairedDevice = bluetoothAdapter.getRemoteDevice(AppConfig.pairedDeviceAddress);
				}
			}
		}
		// Adding the list headers and the saved device entries
		if(AppConfig.offlineMode){
			devices.add(new AvailableDevice(android.R.drawable.ic_input_add, "Pair a new adapter", ""));
			devices.add(new AvailableDevice(R.drawable.elm327,getResources().getString(R.string.str_saved_dongle_currently_connected_device),""));

		}
		if(AppConfig.offlineMode){
			devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth,"ELM327","27:06:5B:BC:7B:51"));
		}else if(pairedDevice != null){
			devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth,
					pairedDevice.getName()!= null?pairedDevice.getName():"", pairedDevice.getAddress()));
		}
		devices.add(new AvailableDevice(R.drawable.elm327,getResources().getString(R.string.str_saved_dongle_other_paired_devices),""));
		// Adds its two demo rows only in offline mode, after the other-paired header.
		createDummyList();
		// Two row layouts, one for group headers and one for device rows.
		adapter = new SavedDongleListAdapter(mContext, new int[] {R.layout.group_title,
				R.layout.device_row},devices);
		this.saveddeviceslistview = (ListView) findViewById(R.id.SavedDongleListListView);
		this.saveddeviceslistview.setAdapter(adapter);
		if(AppConfig.offlineMode == false){
			// Unpairing works on real bonds, so the context menu is registered only when online.
			registerForContextMenu(saveddeviceslistview);
		}
		this.saveddeviceslistview.setOnItemClickListener(mDeviceClickListener);
	}
	private void createDummyList() {
		if(AppConfig.offlineMode ){
			devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth,getResources().getString(R.string.dummy_bluetooth2_adapter1_name) ,getResources().getString(R.string.dummy_bluetooth2_adapter1_address)));
			devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth,getResources().getString(R.string.dummy_bluetooth2_adapter2_name) ,getResources().getString(R.string.dummy_bluetooth2_adapter2_address)));
		}
	}
	/**
	 * A visible problem header is switched back to the normal header before the new attempt
	 * starts. clearFaultsDeviceId is reset to -1, and the task then runs with the given address.
	 */
	public void callAsyncTask(String deviceAddress) {
		LinearLayout connectionfine= (LinearLayout) findViewById(R.id.HeaderView_ConnectnFine);
		LinearLayout connectionProblem= (LinearLayout) findViewById(R.id.HeaderView_ConnectnProblem);
		if(connectionProblem.getVisibility()==View.VISIBLE){
			connectionfine.setVisibility(View.VISIBLE);
			connectionProblem.setVisibility(View.GONE);
		}
		AppConfig.clearFaultsDeviceId=-1;
		SavedDongleDiscovery dongleDiscovery=new SavedDongleDiscovery(this,this, false, R.string.downloading_snapshot_loading_message);
		dongleDiscovery.execute(deviceAddress);

	}
	/**
	 * A successful connection with an empty device list does nothing and leaves the activity open.
	 */
	public void deviceDataIntent(boolean connectionStatus,DeviceDataList deviceDataList) {
		if(connectionStatus){
			if(deviceDataList.getDeviceList().size() > 0){
				/*
				 * Displaying the fetched fault details onto the next UI.
				 */
				Intent btIntent = new Intent(mContext, MainActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<DeviceDataModel> deviceList = deviceDataList.getDeviceList();
				bundle.putParcelableArrayList("currentEquipmentData", deviceList);
				bundle.putBoolean("removeLatestSnapshot", true);
				bundle.putBoolean("fromDeviceHistory", true);
				// The history label comes from the first entry only: "<short date> - <time>".
				String timeStamp = deviceList.get(0).getConnectionDate();
				// The date in the "MMMM dd, yyyy" form is re-printed as "MMM dd, yyyy", so a full
				// month name becomes its three-letter English abbreviation before the time is
				// appended.
				bundle.putString("selDeviceHistoryItem", getFormattedTimeStamp(timeStamp)+" - "+deviceList.get(0).getConnectionTime());
				bundle.putBoolean("fromSavedDongleList", true);
				btIntent.putExtras(bundle);
				startActivity(btIntent);
				// Finishing here removes this list from the back stack once MainActivity starts.
				this.finish();
			}
		}else{
			System.out.println("Problem in Connection history");
			hadConnectionIssue(true);
		}
	}
	/**
	 * Any parse failure is caught and yields an empty string, so the label then begins with " - ".
	 */
	private String getFormattedTimeStamp(String timeStamp) {
		String timestamp="";
		try{
			SimpleDateFormat date = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			timestamp = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(date.parse(timeStamp));
		}catch(Exception e){
			e.printStackTrace();
		}
		return timestamp;
	}
	/**
	 * Toggles the two header layouts. Only the issue case restarts discovery, and only when
	 * online.
	 */
	private void hadConnectionIssue(boolean hadIssue){

		LinearLayout connectionfine= (LinearLayout) findViewById(R.id.HeaderView_ConnectnFine);
		LinearLayout connectionProblem= (LinearLayout) findViewById(R.id.HeaderView_ConnectnProblem);
		if(!hadIssue){
			connectionfine.setVisibility(View.VISIBLE);
			connectionProblem.setVisibility(View.GONE);
		}else{
			if(AppConfig.offlineMode == false){
				doDongleListDiscovery = true;
				handler.post(runnable);
			}
			connectionfine.setVisibility(View.GONE);
			connectionProblem.setVisibility(View.VISIBLE);
		}


	}
	/**
	 * Rebuilds the whole list. Row order is "Pair a new adapter", then the current-device header
	 * and saved device if an address is stored, then the other-paired header if any device is
	 * bonded, then each bonded device except the saved one. It relies on bluetoothAdapter set by
	 * initialize and is called only when online.
	 */
	public void displayPairedDevices(){
		devices.clear();
		devices.add(new AvailableDevice(android.R.drawable.ic_input_add, "Pair a new adapter", ""));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//	Getting the current paired device address
		AppConfig.pairedDeviceAddress = prefs.getString("pairedDeviceAddress", "null");
		BluetoothDevice pairedDeviceOne = !(AppConfig.pairedDeviceAddress.equalsIgnoreCase("null"))?bluetoothAdapter.getRemoteDevice(AppConfig.pairedDeviceAddress):null;
		if(pairedDeviceOne !=  null){
			devices.add(new AvailableDevice(R.drawable.elm327,getResources().getString(R.string.str_saved_dongle_currently_connected_device),""));
			devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth,
					pairedDeviceOne.getName() != null?pairedDeviceOne.getName():"", pairedDeviceOne.getAddress()));
		}
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if(pairedDevices.size() > 0){
			devices.add(new AvailableDevice(R.drawable.elm327,getResources().getString(R.string.str_saved_dongle_other_paired_devices),""));
		}

		for (BluetoothDevice device : pairedDevices) {
			String deviceName = device.getName() != null?device.getName():"";
			boolean inRange = false;
			// Linear scan by address. For example, a bonded device named "OBD" that is absent from
			// knownDevices is listed as "OBD(not in range)".
			for(BluetoothDevice knownDevice:AppConfig.knownDevices){
				if(knownDevice.getAddress().equals(device.getAddress())){
					inRange=true;
					break;
				}
			}
			// Bonded devices missing from AppConfig.knownDevices get a suffix.
			if(!inRange) deviceName += "(not in range)";
			if(pairedDeviceOne == null){
				devices.add(new AvailableDevice(AppConfig.iconForType(device.getBluetoothClass().getDeviceClass()), deviceName, device.getAddress()));
			}else{
				// Skips the saved device so it is not listed twice.
				if(!pairedDeviceOne.getAddress().equals(device.getAddress())){
					devices.add(new AvailableDevice(AppConfig.iconForType(device.getBluetoothClass().getDeviceClass()), deviceName, device.getAddress()));
				}
			}
		}
		// A new adapter is set each time rather than refreshing the old one, so any earlier
		// adapter reference held elsewhere no longer matches the list.
		adapter = new SavedDongleListAdapter(mContext, new int[] {R.layout.group_title,R.layout.device_row},devices);
		this.saveddeviceslistview.setAdapter(adapter);
	}
	@Override
	protected void onRestart() {
		((MainApplication)getApplication()).onRestart();
		super.onRestart();
	}
	@Override
	protected void onStop() {
		((MainApplication)getApplication()).onStop(this);
		super.onStop();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu handleMenu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.saved_dongle_menu, handleMenu);
		actionbarMenuHandling = handleMenu;
		// The navigate item gets its own click listener. onKeyUp also triggers it through
		// performIdentifierAction.
		com.actionbarsherlock.view.MenuItem menuItem = actionbarMenuHandling.findItem(R.id.menuNavigate);
		menuItem.setOnMenuItemClickListener(new SavedDongleMenuItemListener(this));
		return super.onCreateOptionsMenu(handleMenu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(SavedDongleList.this);
		boolean isLaunchEnabled = appPrefs.getBoolean("pref_logcat_activity_launch", false);
		if(isLaunchEnabled){
			// The logcat preference drives both the log menu items and AppConfig.logMenuShown.
			AppConfig.logMenuShown = true ;
			menu.findItem(R.id.Menu_showLog).setVisible(true);
			menu.findItem(R.id.Menu_clearLog).setVisible(true);
			menu.findItem(R.id.Menu_saveLog).setVisible(true);
		}else{
			AppConfig.logMenuShown = false ;
			menu.findItem(R.id.Menu_showLog).setVisible(false);
			menu.findItem(R.id.Menu_clearLog).setVisible(false);
			menu.findItem(R.id.Menu_saveLog).setVisible(false);
		}
		// Always hidden first, then shown below only when equipment is stored and a latest fault
		// exists.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		if(!AppConfig.showContactCummins){
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}
		FaultsDatabase fdb = FaultsDatabase.getInstance(mContext);
		// The database is queried on every prepare, and onResume invalidates the menu, so the
		// items follow the stored data each time the screen returns.
		AppConfig.equipmentStored = fdb.hasEquipmentDevices();//check whether the equipment exists
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			latestSnapshotHelper = fdb.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);
		}
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled=false;
		// The hardware menu key opens the navigate item instead of the default menu and is always
		// reported as handled.
		if (keyCode==android.view.KeyEvent.KEYCODE_MENU) {
			if(actionbarMenuHandling!=null){
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate,0);
			}
			handled=true;
		}else{
			handled=super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean handled=false;
		switch (item.getItemId()) {
		case R.id.Menu_About:
			Intent intent=new Intent(this, IntroductionMain.class);
			intent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(intent);
			handled = true;
			break;
		case R.id.Menu_EquipHistory:
			new HistoryNavigator(this).openHistory();
			handled = true;
			break;
		case R.id.Menu_LatestSnapshot:
			// The cache may be null when no fault was found, and the item is still reported as
			// handled.
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			handled = true;
			break;
		case R.id.Menu_Settings:
			Intent settingsIntent = new Intent(this, FaultAdvisorSettings.class);
			startActivity(settingsIntent);
			handled = true;
			break;
		case R.id.Menu_ContactCummins:
			Intent contactCumminsIntent=new Intent(this, ContactCummins.class);
			startActivity(contactCumminsIntent);
			handled=true;
			break;
		case R.id.Menu_clearLog:
			ClearSavedDongleLogDialog dialogFragment = new ClearSavedDongleLogDialog(this);
			dialogFragment.show(getSupportFragmentManager(), "Alert_Dialog");
			handled = true;
			break;
		case R.id.Menu_showLog:
			Intent displayLogIntent = new Intent(this,LogDisplayActivity.class);
			startActivity(displayLogIntent);
			handled = true;
			break;
		case R.id.Menu_saveLog:
			LogDisplayActivity.saveLogFileExternal(this);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	/**
	 * Handles a click on a saved device: stores its address and connects to it.
	 */
	public void onEquipDeviceClick(int position) {
		// Get the device MAC address from the selected list item
		AvailableDevice availableDevice = adapter.getItem(position);
		// The address is saved under the same key that initialize and displayPairedDevices read,
		// so the choice persists across launches.
		String address = availableDevice.getAddress();
		SharedPreferences shrdPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = shrdPrefs.edit();
		editor.putString("pairedDeviceAddress", address);
		editor.commit();
		AppConfig.pairedDeviceAddress = address;
		callAsyncTask(address);
	}

	/**
	 * The on-click listener for all devices in the ListViews
	 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new SavedDongleItemClickListener(this);	
	/**
	 * A scan already running is cancelled before a new one starts, so each call begins a fresh
	 * scan. Both steps are skipped when there is no adapter.
	 */
	final void doDiscovery() {
		if (bluetoothAdapter!=null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		if(bluetoothAdapter!=null)
			bluetoothAdapter.startDiscovery();
	}
	/**
	 * The BroadcastReceiver that listens for discovered devices and
	 * the end of discovery.
	 * It is registered in onResume() and un-registered in onPause().
	 */
	private final BroadcastReceiver mReceiver = new DiscoveryReceiver(this);
	@Override
	protected void onNewIntent(Intent intent ) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that initialize reads the new extras and not those of the
		// first launch.
		setIntent(intent);
		initialize();
	}
	@Override
	public void onPause() {
		super.onPause();
		appInPauseState(true);
		if(AppConfig.offlineMode == false){
			if (bluetoothAdapter != null) {
				bluetoothAdapter.cancelDiscovery();
			}
			// Unregister broadcast listeners
			handler.removeCallbacks(runnable);
			// A single unregister removes both filters registered in onResume. Both calls are
			// guarded by the same offline check.
			this.unregisterReceiver(mReceiver);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		supportInvalidateOptionsMenu();
		appInPauseState(false);
		if(AppConfig.offlineMode == false){
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			// The same receiver is registered once for found devices and once for discovery
			// finished.
			this.registerReceiver(mReceiver, filter);
			filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			this.registerReceiver(mReceiver, filter);

			// Trace: with Bluetooth on, onStart posts and sets the flag, and onResume skips and
			// clears it. If the user refuses the enable prompt, the flag stays false and onResume
			// posts anyway.
			if(!handlerEnabled){
				handler.postDelayed(runnable, 0);
			}
			handlerEnabled = false;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		if(AppConfig.offlineMode == false){
			displayPairedDevices();
			// If BT is not on, request that it be enabled.
			if (bluetoothAdapter.isEnabled() == false) {
				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			} else {
				handler.postDelayed(runnable, 0);
				handlerEnabled = true;
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus returning always hides the overlay. Losing focus shows it only when location is
		// required or the menu flag is set.
		if (hasFocus) {
			if(disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
		}else if(AppConfig.requireLocation || menuPressed){
			menuPressed = false;
			if(disableBackground != null)
				disableBackground.setVisibility(View.VISIBLE);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				handler.postDelayed(runnable, 0);
				handlerEnabled = true;
			} else {
				Log.d(TAG, "BT not enabled");
			}
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Context menus appear only past the other-paired header. With a saved device the rows run
		// 0 "Pair a new adapter", 1 current-device header, 2 saved device, 3 other-paired header;
		// without one, 0 "Pair a new adapter", 1 other-paired header. So only bonded devices can be
		// unpaired.
		if((((AdapterView.AdapterContextMenuInfo)menuInfo).position)>(AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")?1:3)){
			super.onCreateContextMenu(menu, v, menuInfo);
			if(v.getId() == R.id.SavedDongleListListView){
				AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
				// The device is resolved through the default adapter from the row's address.
				deviceToBeUnpaired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
						adapter.getItem(info.position).getAddress());
				unpairedDevicePosition = info.position;
				String deviceName = adapter.getItem(unpairedDevicePosition).getName();
				String title = deviceName;
				// Drops the "(not in range)" suffix from the menu title by cutting at the first
				// '(' in the name.
				if(deviceName.contains("(not in range)")) 
					title = title.substring(0, title.indexOf('('));
				menu.setHeaderTitle(title);
				menu.add("UnPair");
			}
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only the "UnPair" item is added in this class, so any selection runs the unpair.
		super.onContextItemSelected(item);
		try {
			// removeBond is a hidden API, so it is called through reflection
			Method m = deviceToBeUnpaired.getClass()
					.getMethod("removeBond", (Class[]) null);
			m.invoke(deviceToBeUnpaired, (Object[]) null);
			// The row is removed only after the reflective call returns. If the call throws, the
			// error is logged and the list is left unchanged, and true is still returned.
			adapter.remove(adapter.getItem(unpairedDevicePosition));
		} catch (Exception e) {
			Log.e(TAG, " " + e.getMessage());
		}
		return true;
	}

}
