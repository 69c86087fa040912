package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Class is responsible to handle the activity for the List of available
 * adapters. The user must choose an available adapter to get the communication
 * between device and the user's device.
 */

@SuppressLint("InflateParams")
public class AvailableAdapters extends SherlockFragmentActivity {

	/** information holder Fault History item for latest snapshot */
	private FaultHistoryItem latestSnapshotHelper = null;
	/** SherlockActionBar object for available adapter screen */
	private ActionBar actionbar;
	/** Application context */
	private Context mContext;
	/** Stores menu instance */
	private Menu actionbarMenuHandling;
	private CustomImageView disableBackground = null;
	boolean menuPressed = false;

	private TextView getNewSnapshotText = null;
	private RelativeLayout getNewSnapshotLayout = null;
	private SnapshotRefreshAnimator getNewSnapshotRotation = null;
	private ImageView getNewSnapshotImage = null;

	/**
	 * @param date
	 *            The date information in string format that has to be
	 *            formatted.
	 * 
	 * @return String, formatted date string in "MMM dd, yyyy" format.
	 * 
	 */
	private String getFormattedTimeStamp(String date) {
		// Stays empty when the input is null or does not match "MMMM dd, yyyy", because the
		// exception is caught below.
		String formattedDate = "";
		try {
			// Locale.ENGLISH makes month names parse and print the same on every device locale.
			// The full month name is shortened to three letters, so "September" becomes "Sep".
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			SimpleDateFormat convertFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			java.util.Date d1 = dateFormat.parse(date);
			formattedDate = convertFormat.format(d1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	// Starts the background download of the snapshot for the given adapter address
	public void callAsyncTask(String MAC_ID, boolean historyMode) {
		AvailableDeviceCallback data = new AvailableDeviceCallback(this, this, historyMode, R.string.downloading_snapshot_loading_message);
		data.execute(MAC_ID);
	}

	/**
	 * Start intent to MainActivity and send all the data to MainActivity
	 * 
	 * @param success
	 *            boolean value , used to determine result
	 * @param deviceList
	 *            returns the list of all the devices connected with device after
	 *            checking
	 */
	public void deviceDataIntent(boolean success, DeviceDataList deviceList) {
		if (success) {
			// Connection success with added adapter
			/*
			 * iterating all the devices list and if size is greater thank zero,
			 * moves on to MainActivity screen or leave on the same screen
			 */
			if (deviceList.getDeviceList().size() > 0) {
				Intent i = new Intent(mContext, MainActivity.class);
				Bundle b = new Bundle();
				int listLength = deviceList.getDeviceList().size();
				ArrayList<DeviceDataModel> mylist = deviceList.getDeviceList();
				b.putParcelableArrayList("currentEquipmentData", mylist);
				b.putBoolean("removeLatestSnapshot", true);
				b.putBoolean("fromDeviceHistory", true);
				// The label uses the first entry's connection date and time. The size check above
				// guarantees that entry exists.
				String snapshotTime = getFormattedTimeStamp(mylist.get(0).getConnectionDate());
				b.putString("selDeviceHistoryItem", snapshotTime + " - "
						+ mylist.get(0).getConnectionTime());
				String ecid = "";
				String type = "";
				String Name = "";
				// Only the last entry with type 0 supplies the ids. If there is none, all three
				// stay empty strings.
				for (int loop = 0; loop < listLength; loop++) {
					DeviceDataModel m = mylist.get(loop);
					if (m.getDeviceAddress() == 0) {
						ecid = m.getMake();
						type = m.getModel();
						Name = m.getSerialNumber();
					}
				}
				ArrayList<String> equipmentHistory = new ArrayList<String>();
				equipmentHistory.clear();
				EquipmentHistoryDatabase equipmentHistoryDataSource = EquipmentHistoryDatabase
						.getInstance(mContext);
				try {
					equipmentHistoryDataSource.openReadable();
					// Retrieving the history items of the equipment
					// identified by the passed ids.
					ArrayList<Integer> ecIds = equipmentHistoryDataSource.getEcIdsByEquipment(ecid,
							type, Name);
					equipmentHistory = equipmentHistoryDataSource.getHistoryLabels(ecIds);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The database is closed even when the query throws. In that case
					// equipmentHistory stays the empty list created above.
					EquipmentHistoryDatabase.closeDatabase(equipmentHistoryDataSource != null
							? equipmentHistoryDataSource.getDatabase()
							: null);
				}

				b.putStringArrayList("historySpinner", equipmentHistory);

				i.putExtras(b);
				startActivity(i);

			}
		} else {
			System.out.println("Problem in Connection history");
			// Stops the refresh animation only for a failed connection.
			getNewSnapshotRotation.stop();
		}
	}

	public void getNewSnapshot(View v) {
		// snapshotRequested is set before the pgnFetchRunning check, so it is set even when only the dialog is
		// shown.
		AppConfig.snapshotRequested = true;
		if (AppConfig.pgnFetchRunning) {
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
			dlgAlert.setTitle(R.string.pgnInfo);
			dlgAlert.setIcon(R.drawable.cumminslogo);
			dlgAlert.setMessage(this.getResources().getString(R.string.newSnapshotNotAvailableMessage));
			dlgAlert.setCancelable(true);
			dlgAlert.setPositiveButton("Ok", null);
			dlgAlert.create().show();
		} else {
			AppConfig.clearFaultsDeviceId = -1;//if new snapshot is taken reset clearFaultsDeviceId to -1.
			getNewSnapshotRotation.start(false);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onChangeAdapter(View v) {
		startActivity(new Intent(this, SavedDongleList.class));
	}

	/**
	 * This function is to be called when the activity is being created or
	 * reinitialized.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_adapters);
		// The screen stays on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getNewSnapshotLayout = (RelativeLayout) findViewById(R.id.getNewSnapshotLayout);
		getNewSnapshotText = (TextView) findViewById(R.id.getNewSnapshotText);
		getNewSnapshotImage = (ImageView) findViewById(R.id.getNewSnapshotImage);
		getNewSnapshotRotation = new SnapshotRefreshAnimator(
			BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_menu_refresh),
			this, getNewSnapshotLayout, getNewSnapshotText, getNewSnapshotImage);

		// During a PGN fetch the animator starts with true as soon as the screen is created.
		if (AppConfig.pgnFetchRunning)
			getNewSnapshotRotation.start(true);

		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
		mContext = this;
		// Setting up the SherlockActionbar for the available adapters screen by
		// initializing the
		// actionbar with custom view.
		actionbar = getSupportActionBar();
		// Inflated with a null root because the view is attached through setCustomView. This is
		// why InflateParams is suppressed on the class.
		View customView = getLayoutInflater().inflate(R.layout.customactionbar, null);
		customView.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
		customView.findViewById(R.id.imageViewBackArrow)
				.setOnClickListener(new BackArrowClickListener(this));
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(customView);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.contact_menu, menu);
		actionbarMenuHandling = menu;
		// Adding a listener to the action bar menu to perform desired task
		// while the item is selected
		actionbarMenuHandling
				.findItem(R.id.menuNavigate)
				.setOnMenuItemClickListener(new AvailableAdaptersMenuItemListener(this));
		return true;
	}

	public void onFindingAdapter(View v) {
		// Same path as the snapshot button, with no view passed.
		getNewSnapshot(null);
	}

	// Starting the menu when MENU key is pressed
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The MENU key is consumed even before the menu exists. In that case nothing opens and
			// super is not called.
			if (actionbarMenuHandling != null)
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:
			if (latestSnapshotHelper != null)
				latestSnapshotHelper.loadHistory(this, true);
			return true;
		case R.id.Menu_EquipHistory:
			new HistoryNavigator(this).openHistory();//start equipment history overview
			return true;

		case R.id.Menu_About:
			Intent aboutIntent = new Intent(this, IntroductionMain.class);
			aboutIntent.putExtra("CLASS_LOAD_CHECK", "OK");
			startActivity(aboutIntent);
			return true;
		case R.id.Menu_Settings:
			Intent i = new Intent(this, FaultAdvisorSettings.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(i);
			return true;
		case R.id.Menu_showLog:
			this.startActivity(new Intent(this, LogDisplayActivity.class));
			// The log items break out of the switch and reach the shared return true below.
			break;
		case R.id.Menu_clearLog:
			new ClearLogDialogFragment2(this).show(getSupportFragmentManager(), "Alert_Dialog");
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
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"pref_logcat_activity_launch", false)) {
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
		// The latest-snapshot item is hidden first and shown again below only when a latest fault
		// exists.
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		// The contact item is always hidden on this screen.
		menu.findItem(R.id.Menu_ContactCummins).setVisible(false);

		FaultsDatabase dataSource = FaultsDatabase.getInstance(mContext);

		AppConfig.equipmentStored = dataSource.hasEquipmentDevices();
		if (!AppConfig.equipmentStored)//if no equipment is stored disable equipment history.
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);

		// When no equipment is stored, latestSnapshotHelper keeps its earlier value. Its menu item
		// stays hidden, so it cannot be reached from the menu.
		if (AppConfig.equipmentStored) {
			latestSnapshotHelper = dataSource.getLatestFault();//get latest fault details if there
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);

		}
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
		// Forces onPrepareOptionsMenu to run again, so item visibility and the flags it sets match
		// the current preferences and database on return.
		this.supportInvalidateOptionsMenu();
	}

	@Override
	protected void onStop() {
		((MainApplication) getApplication()).onStop(this);
		super.onStop();
	}

	public void onViewHistory(View v) {
		Intent i = new Intent(mContext, EquipmentHistoryOverView.class);
		mContext.startActivity(i);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
		} else {
			// menuPressed is cleared on the first focus loss, so one menu press covers only one
			// focus change.
			if (AppConfig.requireLocation || menuPressed) {
				menuPressed = false;
				if (disableBackground != null)
					disableBackground.setVisibility(View.VISIBLE);
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void refreshConnection() {
		// An address is skipped when it is null, empty, or the literal text "null" in any letter
		// case.
		if (AppConfig.pairedDeviceAddress != null
				&& !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")
				&& AppConfig.pairedDeviceAddress.length() > 0)
			callAsyncTask(AppConfig.pairedDeviceAddress, false);
	}
}
