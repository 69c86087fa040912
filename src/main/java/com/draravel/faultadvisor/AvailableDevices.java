/*
 * Lists nearby Bluetooth devices, keeps discovery running while the screen is visible, and moves
 * to the saved-device screen once a device is bonded. onCreate builds the list from the system
 * adapter, or from five resource-defined entries in offline mode. onStart either asks the user to
 * enable Bluetooth or posts the discovery runnable. onResume registers one receiver for discovery,
 * bond and ACL broadcasts, and onPause cancels discovery and unregisters it. Three public static
 * flags (doAvailableListDiscovery, scanningAdapters, tryingConnection) hold the scan and connect
 * state across instances and are printed in every lifecycle log line.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.AvailableDevice;
import com.draravel.handlers.AvailableDevicesAdapter;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.RotatingImageAnimator;
import com.draravel.models.DeviceDataList;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Covers the inflate call with a null parent used for the custom action bar view in onCreate.
 */
@SuppressLint("InflateParams")
public class AvailableDevices extends SherlockFragmentActivity {

	/**
	 * Log tag, used only when the user declines to enable Bluetooth in onActivityResult.
	 */
	private static final String TAG = "BluetoothChat";
	/**
	 * Request code passed to startActivityForResult in onStart and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 3;

	/**
	 * Cleared by connectDevice and onPause, set true by scanForAdaptersAgain, and restored from
	 * doAvailableListDiscoveryOnPause in onResume.
	 */
	public static boolean doAvailableListDiscovery = true;
	/**
	 * Holds doAvailableListDiscovery across a pause; it starts true, so the first onResume
	 * restores true.
	 */
	public static boolean doAvailableListDiscoveryOnPause = true;
	/**
	 * True only after startDiscovery succeeds; cancelDiscovery or a failed start clears it. While
	 * it is true, onResume registers nothing and scanForAdaptersAgain does nothing.
	 */
	public static boolean scanningAdapters = false;

	/**
	 * Set when connectDevice starts, cleared when createBond returns false and again on every
	 * onStart.
	 */
	public static boolean tryingConnection = false;

	AvailableDevicesAdapter adapter;
	ListView availabledeviceslistview;

	Context mContext;

	private List<AvailableDevice> devices;
	/**
	 * Starts false, so the first checkAvailableDevices call hides the list.
	 */
	private boolean listHidden = false;

	/**
	 * Set when onStart or onActivityResult has already posted the runnable, so the following
	 * onResume does not post it a second time; onResume always resets it to false.
	 */
	boolean handlerEnabled = false;

	private Menu actionbarMenuHandling;
	private ActionBar actionbar;

	private BluetoothAdapter bluetoothAdapter = null;
	String selectedDeviceAddress = null;

	/**
	 * Filled in onPrepareOptionsMenu only when equipment is stored; it drives the
	 * Menu_LatestSnapshot action.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;

	/**
	 * Overlay shown when the window loses focus under AppConfig.requireLocation or after a menu
	 * press, and hidden again on focus gain.
	 */
	private CustomImageView disableBackground = null;

	/**
	 * One-shot flag that the next focus loss clears after showing the overlay.
	 */
	boolean menuPressed = false;
	
	/**
	 * Bound to the thread that constructs the activity; the runnable is posted here and removed by
	 * cancelDiscovery and onPause.
	 */
	Handler handler = new Handler();

	private boolean fromMainApplication = false;

	RotatingImageAnimator bluetoothScanningRotation = null;

	Runnable runnable = new DiscoveryRunnable(this);

	private AdapterView.OnItemClickListener mDeviceClickListener = new DeviceItemClickListener(this);

	private final BroadcastReceiver mReceiver = new BluetoothEventReceiver(this);

	/**
	 * Undoes doDiscovery: it stops the animation, cancels any adapter discovery and removes a
	 * queued runnable so it cannot restart a scan. Then it clears scanningAdapters so that
	 * scanForAdaptersAgain and onResume act again.
	 */
	private void cancelDiscovery() {
		
		System.out.println("AD.cancelDiscovery() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		if (bluetoothScanningRotation != null && bluetoothScanningRotation.isRotating()) {
			bluetoothScanningRotation.stopRotation();
		}
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		handler.removeCallbacks(runnable);
		
		scanningAdapters = false;
	}

	/**
	 * getRemoteDevice runs before the try block, so an invalid address throws out of this method
	 * rather than being caught below.
	 */
	final void connectDevice(String address) {
		
		
		System.out.println("AD.connectDevice() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection+" "+address);
		
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		try {
			cancelDiscovery();
			tryingConnection = true;
			doAvailableListDiscovery = false;

			// An already bonded device, or AppConfig.connected, skips pairing. The address is
			// persisted, then SavedDongleList opens with CLEAR_TOP and SINGLE_TOP, so an existing
			// instance of it is reused.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED || AppConfig.connected) {
				
				savePairedDevicetoPref(device.getAddress());
				
				Intent intent = new Intent(mContext, SavedDongleList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				intent.putExtra("CONNECTED_DEVICE_ONE", device.getAddress());
				startActivity(intent);
				
			} else {
				// createBond returns false when bonding could not start; true only means bonding
				// began, and the outcome comes later as a bond-state broadcast that the receiver
				// is registered for.
				boolean isPaired = false;

				// createBond() is invoked through reflection
				Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");

				isPaired = (Boolean) method.invoke(device);

				// A failed start clears tryingConnection so another tap can retry, and a dialog
				// asks the user to wait.
				if (!isPaired) {

					tryingConnection = false;

					System.out.println("connectDevice():  Could Not Pair.");

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("Please Wait for a few seconds.").setIcon(R.drawable.cumminslogo);
					builder.setMessage(Html.fromHtml("Previous attempt of bluetooth pairing still in progress.")).setCancelable(false).setPositiveButton("Ok", new DismissErrorListener(this));
					builder.create().show();
				}
			}
		} catch (Exception e1) {
			// Any exception after the two flags are set leaves tryingConnection and
			// doAvailableListDiscovery as they were set above.
			e1.printStackTrace();
		}

	}
	
	/**
	 * commit writes synchronously, and the address is mirrored into AppConfig.pairedDeviceAddress
	 * for code that reads the static value instead of preferences.
	 */
	private void savePairedDevicetoPref(String pairedDevice) {
		SharedPreferences appPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = appPreference.edit();
		edit.putString("pairedDeviceAddress", pairedDevice);
		edit.commit();
		
		AppConfig.pairedDeviceAddress = pairedDevice;
	}

	/**
	 * Runs AvailableDevicesDiscovery with the address as its single execute argument; this
	 * activity is passed twice and the third constructor argument is false.
	 */
	public void callAsyncTask(String address) {
		new AvailableDevicesDiscovery(this, this,false).execute(address);
	}

	/**
	 * Toggles the list's visibility. Because listHidden starts false, the first call hides the list.
	 */
	public void checkAvailableDevices(View view) {
		if (listHidden == true) {
			listHidden = false;
			findViewById(R.id.ListViewAvailableDevices).setVisibility(View.VISIBLE);
		} else {
			listHidden = true;
			findViewById(R.id.ListViewAvailableDevices).setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the address equals selectedDeviceAddress; while nothing is selected the
	 * comparison with null is false and nothing happens. On a match it saves the address and opens
	 * SavedDongleList in the same way as the bonded branch of connectDevice.
	 */
	public void checkForSelectedDevice(BluetoothDevice device) {
		System.out.print("## > "+device.getAddress() +" & Selected device Address :"+selectedDeviceAddress);
		if (device.getAddress().equals(selectedDeviceAddress)) {
			System.out.print("## checkForSelectedDevice");
			savePairedDevicetoPref(selectedDeviceAddress);
			Intent intent = new Intent(mContext, SavedDongleList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			intent.putExtra("CONNECTED_DEVICE_ONE", selectedDeviceAddress);
			startActivity(intent);
		}
	}

	/**
	 * There are three outcomes: a success with a non-empty list opens MainActivity carrying the
	 * list as parcelables; a success with an empty list does nothing; a failure opens
	 * SavedDongleList with CONNECTION_ISSUE set and NO_HISTORY, so that screen is not kept on the
	 * back stack.
	 */
	protected void deviceDataIntent(boolean quickCheckIsSuccessfull, DeviceDataList data) {
		if (quickCheckIsSuccessfull) {
			if (data.getDeviceList().size() > 0) {
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("currentEquipmentData", data.getDeviceList());
				mainIntent.putExtras(bundle); // Add bundle to intent

				startActivity(mainIntent);
			}
		} else {
			Intent intent = new Intent(mContext, SavedDongleList.class);
			intent.putExtra("CONNECTION_ISSUE", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		}
	}

	/**
	 * Linear scan by address over every adapter row, stopping at the first match; an empty adapter
	 * returns false. The adapter must already exist, so this is usable only after onCreate.
	 */
	final boolean adapterContains(BluetoothDevice device) {
		boolean returnVal = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getAddress().equals(device.getAddress())) {
				returnVal = true;
				break;
			}
		}
		return returnVal;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("AD.onActivityResult() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		// Only the enable-Bluetooth result is handled. On success the runnable is posted and
		// handlerEnabled is set, because onResume runs right after this and would otherwise post
		// it again.
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				handler.post(runnable);
				handlerEnabled = true;
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
			}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		
		System.out.println("AD.onCreate() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(R.layout.available_devices);

		// Keeps the screen on while this activity is in front, so discovery is not interrupted by
		// the display sleeping.
		AvailableDevices.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		bluetoothScanningRotation = new RotatingImageAnimator(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_refresh), this, (TextView) findViewById(R.id.scan_for_adapters), (ImageView) findViewById(R.id.rescanButton));

		// When the extra is absent or false, the back arrow is shown and wired up.
		fromMainApplication = getIntent().getBooleanExtra("fromMainApplication", false);

		View mCustomView = getLayoutInflater().inflate(R.layout.customactionbar, null);

		if (!fromMainApplication) {
			mCustomView.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
			mCustomView.findViewById(R.id.imageViewBackArrow).setOnClickListener(new AvailableDevicesBackListener(this));
		}

		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);

		// The shared known-device collection is emptied each time this screen is created.
		AppConfig.knownDevices.clear();

		// custom action bar setup
		actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(mCustomView);

		devices = new ArrayList<AvailableDevice>();

		((TextView)findViewById(R.id.AvailableDevicesDescription)).setText(Html.fromHtml(getString(R.string.str_available_devices_description)));
		// Online with no Bluetooth adapter, the activity finishes and returns before the list is
		// built; offline, the dummy entries fill devices before the adapter wraps it.
		if (!AppConfig.offlineMode) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter == null) {
				finish();
				return;
			}
		} else {
			createDummyList();
		}

		adapter = new AvailableDevicesAdapter(mContext, R.layout.device_row, devices);

		availabledeviceslistview = (ListView) findViewById(R.id.ListViewAvailableDevices);
		// The empty header is added before setAdapter and shifts each row's click position by one,
		// so position 1 is the first device.
		availabledeviceslistview.addHeaderView(new View(getApplicationContext()), null, true);
		availabledeviceslistview.setAdapter(adapter);
		availabledeviceslistview.setOnItemClickListener(mDeviceClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		System.out.println("AD.onCreateOptionsMenu() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.intro_menu, menu);

		actionbarMenuHandling = menu;

		// Clicks on menuNavigate go to MenuPressListener2; onKeyUp routes the hardware menu key to
		// the same item.
		actionbarMenuHandling.findItem(R.id.menuNavigate).setOnMenuItemClickListener(new MenuPressListener2(this));

		return true;
	}

	/**
	 * Adds five entries from string resources. It relies on devices already existing and must run
	 * before the adapter is built in onCreate.
	 */
	final void createDummyList() {
		// List for dummy devices
		Resources resources = mContext.getResources();
		devices.add(new AvailableDevice(android.R.drawable.stat_sys_headset, resources.getString(R.string.dummy_bluetooth_adapter1_name), resources.getString(R.string.dummy_bluetooth_adapter1_address)));
		devices.add(new AvailableDevice(android.R.drawable.stat_sys_data_bluetooth, resources.getString(R.string.dummy_bluetooth_adapter2_name), resources.getString(R.string.dummy_bluetooth_adapter2_address)));
		devices.add(new AvailableDevice(android.R.drawable.stat_sys_headset, resources.getString(R.string.dummy_bluetooth_adapter3_name), resources.getString(R.string.dummy_bluetooth_adapter3_address)));
		devices.add(new AvailableDevice(android.R.drawable.stat_sys_headset, resources.getString(R.string.dummy_bluetooth_adapter4_name), resources.getString(R.string.dummy_bluetooth_adapter4_address)));
		devices.add(new AvailableDevice(android.R.drawable.sym_action_call, resources.getString(R.string.dummy_bluetooth_adapter5_name), resources.getString(R.string.dummy_bluetooth_adapter5_address)));
		findViewById(R.id.ListViewAvailableDevices).setVisibility(View.VISIBLE);

	}

	/**
	 * Starts the scan animation, then cancels any running discovery before starting a new one. If
	 * startDiscovery returns false, a dialog is shown, scanningAdapters is cleared and the
	 * animation stops. Offline the adapter field is null, so only the DeviceScanTask branch runs,
	 * with 2000L as its argument.
	 */
	final void doDiscovery() {

		System.out.println("AD.doDiscovery() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);

		if (bluetoothScanningRotation != null && !bluetoothScanningRotation.isRotating()) {
			bluetoothScanningRotation.startRotation();
		}


		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		if (bluetoothAdapter != null) {
			boolean success = bluetoothAdapter.startDiscovery();
			System.out.println("startDiscovery(): "+success);
			if(!success){
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle("Cannot Scan for Devices").setIcon(R.drawable.cumminslogo);
				builder.setMessage(Html.fromHtml("Cannot Scan for Devices as bluetooth is busy or off. Please restart bluetooth from system settings.")).setCancelable(false).setPositiveButton("Ok", new DismissDialogListener(this));

				builder.create().show();
				scanningAdapters = false;
				if (bluetoothScanningRotation != null && bluetoothScanningRotation.isRotating()) {
					bluetoothScanningRotation.stopRotation();
				}
			}else {
				scanningAdapters = true;
			}
		}
		if (AppConfig.offlineMode) {
			new DeviceScanTask(this).execute(2000L);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The menu key is consumed even before onCreateOptionsMenu has stored the menu; in that
		// case nothing is triggered.
		case KeyEvent.KEYCODE_MENU:
			if (actionbarMenuHandling != null) {
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			}
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		System.out.println("AD.onNewIntent() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new extras;
		// fromMainApplication is read only in onCreate.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu_new_snapshot is consumed with no action; onPrepareOptionsMenu also hides it.
		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			return true;
		case R.id.Menu_new_snapshot:
			return true;
		case R.id.Menu_EquipHistory:
			new HistoryNavigator(this).openHistory();
			return true;
		case R.id.Menu_About:
			Intent aboutIntent = new Intent(this, IntroductionMain.class);
			aboutIntent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(aboutIntent);
			return true;
		case R.id.Menu_Settings:
			startActivity(new Intent(this, FaultAdvisorSettings.class));
			return true;
		case R.id.Menu_showLog:
			startActivity(new Intent(this, LogDisplayActivity.class));
			return true;
		case R.id.Menu_ContactCummins:
			startActivity(new Intent(this, ContactCummins.class));
			return true;
		case R.id.Menu_clearLog:
			DialogFragment newFragment = new ClearDevicesDialogFragment(this);
			newFragment.show(getSupportFragmentManager(), "Alert_Dialog");
			return true;
		case R.id.Menu_saveLog:
			LogDisplayActivity.saveLogFileExternal(this);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		
		System.out.println("AD.onPause() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		super.onPause();

		// Records the pause in this activity's private preferences; onResume writes false again.
		appInPauseState(true);

		if (!AppConfig.offlineMode) {

			cancelDiscovery();

			// The flag is copied before it is cleared, so onResume can restore the value the user
			// had before leaving.
			doAvailableListDiscoveryOnPause = doAvailableListDiscovery;

			doAvailableListDiscovery = false;

			handler.removeCallbacks(runnable);

			this.unregisterReceiver(mReceiver);
		}
	}

	private void appInPauseState(boolean b) {
		// getPreferences uses a file private to this activity, separate from the default
		// preferences used elsewhere in this class.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("appInPause", b);
		editor.commit();
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {

		// A single preference toggles all three log items together and is mirrored into
		// AppConfig.logMenuShown.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getBoolean("pref_logcat_activity_launch", false)) {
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

		// Hidden by default; it is shown again below only when stored equipment has a latest
		// fault.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);

		if (!AppConfig.showContactCummins) {
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
		}

		menu.findItem(R.id.Menu_new_snapshot).setVisible(false);
		
		// The database is queried on every menu preparation, and onResume forces one through
		// supportInvalidateOptionsMenu.
		FaultsDatabase db = FaultsDatabase.getInstance(mContext);
		AppConfig.equipmentStored = db.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		}
		if (AppConfig.equipmentStored) {
			// update the latest fault history item
			latestSnapshotHelper = db.getLatestFault();
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible((latestSnapshotHelper != null) ? true : false);
		}

		return true;
	}

	@Override
	protected void onRestart() {
		
		System.out.println("AD.onRestart() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		((MainApplication) getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		
		System.out.println("AD.onResume() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		super.onResume();

		// Invalidate the option menu to force a call to onPrepareOptionsMenu().
		supportInvalidateOptionsMenu();

		appInPauseState(false);

		// Receivers and the runnable are set up only online and when no scan is already marked as
		// running.
		if (!AppConfig.offlineMode && !scanningAdapters) {

			doAvailableListDiscovery = doAvailableListDiscoveryOnPause;

			// Register for broadcasts when a device is discovered
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			mContext.registerReceiver(mReceiver, filter);

			// Register for broadcasts when discovery has finished
			filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			mContext.registerReceiver(mReceiver, filter);

			// Register for broadcasts on bond state changes
			filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			mContext.registerReceiver(mReceiver, filter);
			// Register for broadcasts on ACL connection changes
			filter = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
			mContext.registerReceiver(mReceiver, filter);
			filter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
			mContext.registerReceiver(mReceiver, filter);

			// Posts the runnable unless onStart or onActivityResult already did, then resets the
			// flag for the next resume.
			if (!handlerEnabled) {

				handler.post(runnable);

			}
			handlerEnabled = false;

		}
	}

	@Override
	public void onStart() {
		
		System.out.println("AD.onStart() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		// Cleared on every start, so a connection attempt never survives the activity leaving the
		// screen.
		tryingConnection = false;
		


		super.onStart();
		if (!AppConfig.offlineMode) {
			// When Bluetooth is off, the system enable dialog opens and its result arrives in
			// onActivityResult; otherwise the runnable is posted at once and handlerEnabled is
			// set.
			if (!bluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

			} else {
				System.out.println("##AD-S : 1");
				handler.post(runnable);
				handlerEnabled = true;
			}
		}
	}
	
	@Override
	protected void onStop() {
		
		System.out.println("AD.onStop() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		((MainApplication) getApplication()).onStop(this);
		super.onStop();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		System.out.println("AD.onWindowFocusChanged() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection+" "+hasFocus);
		
		// Focus gain always hides the overlay; focus loss shows it only under the location
		// requirement or a pending menu press.
		if (hasFocus == true) {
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

	public void scanForAdaptersAgain(View view) {
		
		System.out.println("AD.scanForAdaptersAgain() : "+doAvailableListDiscovery+" "+scanningAdapters+" "+tryingConnection);
		
		// Ignored while a scan is running. Otherwise it cancels discovery, sets
		// doAvailableListDiscovery to true and posts ResetDeviceListRunnable on the UI thread,
		// provided the adapter exists.
		if (!scanningAdapters) {
			cancelDiscovery();
			doAvailableListDiscovery = true;
			if (adapter != null) {
				AvailableDevices.this.runOnUiThread(new ResetDeviceListRunnable(this));
			}
		}
	}
}
