/*
 * Lists the stored connection records for the equipment passed in the launching intent, grouped
 * under date headers with one time row per connection, and opens a tapped record through
 * background tasks. onCreate calls initialize, which copies intent flags into AppConfig and runs
 * gettingHistoryInfo to fill historyHeader and historyData from the equipment history database.
 * initListAdapter then turns those lists into the items shown by HistoryAdapter. When no rows
 * result, deleteRecordPost switches to the empty-state layout. The options menu hides most actions
 * here, and while AppConfig.pgnFetchRunning is set every remaining action shows a not-available
 * dialog instead of acting.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.ConnectionItem;
import com.draravel.handlers.HeaderListItem;
import com.draravel.handlers.HistoryAdapter;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.ListEntry;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the connection history which is saved in the database.
 */
@SuppressLint({ "InflateParams" })
public class MainActivityHistory extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener {

	private HistoryAdapter adapter;
	private Context mContext;
	// Set by onItemClick and sent as the "fromDeviceHistory" extra by historyDeviceDataIntent, so
	// only the row at position 1 opens as current data.
	private Boolean isNotCurrentData = false;
	private Menu actionbarMenuHandling;
	// Most recent fault entry from FaultsDatabase. It is refreshed by onPrepareOptionsMenu and
	// deleteRecordPost, and the Latest Snapshot menu action loads it.
	private FaultHistoryItem latestSnapshotHelper = null;
	// Becomes true once refreshConnection starts a fetch, and is then sent as
	// "removeLatestSnapshot" by refreshDeviceDataIntent.
	private boolean latestSnapshotNeedToHide = false;
	private ActionBar actionbar;
	// Adapter rows in display order, each header item followed by its connection items. initialize
	// clears it before every rebuild so rows are not appended twice.
	private ArrayList<ListEntry> items = new ArrayList<ListEntry>();
	// One "<long date> - <time>" label per connection row. It stays null when gettingHistoryInfo
	// fails, and its emptiness decides both the empty state and whether onRestart reloads.
	private ArrayList<String> historyArray;
	// Connection dates, kept parallel to historyData: index i of both lists describes the same
	// date.
	private ArrayList<String> historyHeader;
	private ArrayList<ArrayList<String>> historyData;
	private CustomImageView disableBackground = null;
	// One-shot request for onWindowFocusChanged to show the disabling overlay; it is reset there.
	boolean menuPressed = false;
	private TextView getNewSnapshotText = null;
	private RelativeLayout getNewSnapshotLayout = null;
	private SnapshotRefreshAnimator getNewSnapshotRotation = null;
	private ImageView getNewSnapshotImage = null;
	private LinearLayout innerLayoutOfMainActivity = null;

	private View customactionbar = null;

	// Captured in onPrepareOptionsMenu and null until the menu has been prepared, which is why
	// deleteRecordPost checks both items for null.
	private MenuItem historyMenuItem = null;
	private MenuItem latestSnapshotMenuItem = null;

	// Cached in onCreateOptionsMenu so startGreyoutMenuItems and stopGreyoutMenuItems can recolor
	// them later; each stays null until the menu exists.
	private MenuItem MenuDeleteAllHistory = null;
	private MenuItem MenuEquipHistory = null;
	private MenuItem MenuAbout = null;
	private MenuItem MenuSettings = null;
	private MenuItem MenuContactCummins = null;
	private MenuItem MenuLatestSnapshot = null;
	private MenuItem nameYourEquipmentMenuItem = null;
	private MenuItem clearAllFaultCodes = null;
	private MenuItem MenuDeleteThisHistory = null;
	private MenuItem MenuframerateTest = null;
	private MenuItem MenuShowLog = null;
	private MenuItem MenuClearLog = null;
	private MenuItem MenuSaveLog = null;
	private MenuItem Menu_saveLog = null;

	String equipName;
	private String rowItem;
	// Label of the tapped row in "<long date> - <time>" form, forwarded as "selDeviceHistoryItem".
	private String selectedRowItem;
	// folder and file are passed as the second and third execute arguments by
	// callAsyncTask(String, boolean) and callAsyncTaskForDeleteHistory; deleteRecordPost sets them
	// before a delete.
	private String folder;
	private String file;
	SnapshotAnimationTask snapshotAnimation = null;

	/** Stores whether the app is paused. */
	private void appInPauseState(boolean state) {
		// getPreferences gives a file private to this activity, so the "appInPause" flag lives
		// apart from the default preferences read in onPrepareOptionsMenu. commit writes it
		// synchronously; onPause stores true and onResume stores false.
		SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = preferences.edit();
		prefEdit.putBoolean("appInPause", state);
		prefEdit.commit();
		return;
	}

	/** Handle the post calls of deleting the record. */
	final void deleteRecordPost(boolean isNeedToEnterHistoryDetailPage,
			boolean isNeedToEnterDeleteHistory, String folder, String file) {

		// Nothing happens unless the first flag is set. Both flags true selects the empty state;
		// the first flag alone stores folder and file and then starts a delete.
		if (isNeedToEnterHistoryDetailPage) {
			if (isNeedToEnterDeleteHistory) {
				View layout = this.findViewById(R.id.noDataInfoLayout);
				// Shows the no-data panel and the new-snapshot bar, and hides the list container.
				layout.setVisibility(View.VISIBLE);
				getNewSnapshotLayout.setVisibility(View.VISIBLE);
				innerLayoutOfMainActivity.setVisibility(View.GONE);
				FaultsDatabase historyDb = FaultsDatabase
						.getInstance(mContext);
				// Re-queries whether any equipment is stored, so the global flag and the menu
				// reflect the state after the last record is gone.
				AppConfig.equipmentStored = historyDb.hasEquipmentDevices();
				if (!AppConfig.equipmentStored) {
					if (historyMenuItem != null)
						historyMenuItem.setVisible(false);
				}

				if (AppConfig.equipmentStored) {

					// During onCreate this runs before the menu is prepared, so the item is still
					// null and only onPrepareOptionsMenu sets its visibility.
					if (latestSnapshotMenuItem != null) {
						latestSnapshotHelper = historyDb.getLatestFault();
						latestSnapshotMenuItem
								.setVisible(latestSnapshotHelper != null);
					}
				}
			} else {

				// Stored in fields because callAsyncTaskForDeleteHistory passes the fields, not
				// its arguments, to the task.
				this.folder = folder;
				this.file = file;
				callAsyncTaskForDeleteHistory("", true);

			}

		}
	}

	/** returns the formatted time stamp of the selected date. */
	private String getFormattedTimeStamp(String dbTimeStamp) {

		// Reparses a short-month date into the long form, e.g. "Mar 05, 2014" becomes "March 05,
		// 2014". SimpleDateFormat accepts both month forms when parsing, so "March 05, 2014" also
		// parses. Any parse failure is logged and "" is returned.
		String newTimeStamp = "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy",
					Locale.ENGLISH);
			SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM dd, yyyy",
					Locale.ENGLISH);
			Date date1 = sdf1.parse(dbTimeStamp);
			newTimeStamp = sdf2.format(date1); // conversion to String method
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newTimeStamp;
	}

	private boolean gettingHistoryInfo() {
		// Returns true only when the intent carries a non-empty "currentEquipmentData" list and
		// every query succeeds. On false, historyHeader and historyData may be null or partly
		// filled.
		boolean value = false;

		EquipmentHistoryDatabase historyDb = EquipmentHistoryDatabase
				.getInstance(mContext);
		try {
			ArrayList<DeviceDataModel> deviceDataList;
			Bundle extras = getIntent().getExtras();
			ArrayList<Integer> ecIDArray = new ArrayList<Integer>();
			ArrayList<String> connectionMode = new ArrayList<String>();
			// The database must be open before the queries below; the finally block closes it on
			// every path, including exceptions.
			historyDb.openReadable(); // Open read
			if (extras != null) {
				deviceDataList = extras
						.getParcelableArrayList("currentEquipmentData");
				if (deviceDataList != null) {
					if (deviceDataList.size() > 0)
					{
						String make = "";
						String model = "";
						String serial = "";
						
						// Only the device with address 0 supplies make, model and serial. If
						// several have address 0 the last one wins; if none does, the lookup runs
						// with three empty strings.
						for (int i = 0; i < deviceDataList.size(); i++) {
							DeviceDataModel deviceData = deviceDataList.get(i);
							
							if (deviceData.getDeviceAddress() == 0) {
								make = deviceData.getMake();
								model = deviceData.getModel();
								serial = deviceData.getSerialNumber();
							}
							
						}
						
						// Connection ids for this one piece of equipment; the date and time
						// queries below are limited to these ids.
						ecIDArray = historyDb.getEcIdsByEquipment(make, model, serial);
				
						historyHeader = new ArrayList<String>();
						historyData = new ArrayList<ArrayList<String>>();
						historyHeader = historyDb.getConnectionDates(ecIDArray);
						
						// Headers are sorted before the loop so that historyData is built in the
						// same order and the index pairing with historyHeader holds.
						Collections.sort(historyHeader,
								new HeaderDateComparator(this));
						
						for (String header : historyHeader) {
							ArrayList<String> strArray 			= new ArrayList<String>();
							// Times for one date across the equipment's ids, sorted with
							// HistoryRowComparator before being stored at the header's index.
							ArrayList<String> connectionTimes 	= historyDb.getConnectionTimes(header, ecIDArray);
							
							Collections.sort(connectionTimes,new HistoryRowComparator(this ));
							historyData.add(connectionTimes);
						}
						value = true;
					}
				}
			}
		} catch (Exception e) {

			// Any failure is logged and the method returns false, which leaves historyArray null
			// and leads initialize into the empty state.
			e.printStackTrace();
		} finally {
			SQLiteDatabase database = null;
			if (historyDb != null) {
				database = historyDb.getDatabase();
			}
			EquipmentHistoryDatabase.closeDatabase(database);
		}

		return value;
	}

	private void initListAdapter() {

		boolean isNeedToHeader = false;
		// Today as "MMMM dd, yyyy", compared with each header to mark today's section.
		String strToday = getCurrentTimeStamp();
		int headerCount = historyHeader.size();
		// A new list on every call, so labels from an earlier build are not kept.
		historyArray = new ArrayList<String>();
		historyArray.clear();

		if (headerCount >= 0) {

			for (int i = 0; i < headerCount; i++) {
				try {
					String header = historyHeader.get(i);
					ArrayList<String> subItems = historyData.get(i);
					int lampStatus = 0;
					String ulName = "";
					int lampStatusCode = 0;
					// Removes a leading zero from the day before comparing, ignoring case: "March
					// 05, 2014" becomes "March 5, 2014", which matches a header stored as "march
					// 5, 2014" but not one stored as "March 05, 2014".
					if (strToday.replace(" 0", " ").equalsIgnoreCase(header)) {
						// The header flag is passed on to every ConnectionItem under it, so a
						// whole section is marked as today or not.
						items.add(new HeaderListItem(true, header));
						isNeedToHeader = true;
					} else {
						isNeedToHeader = false;
						items.add(new HeaderListItem(false, header));
						isNeedToHeader = false;
					}

					// The database is opened and closed once per header rather than once for the
					// whole build.
					EquipmentHistoryDatabase historyDb = EquipmentHistoryDatabase
							.getInstance(mContext);
					try {
						
						historyDb.openReadable();
						String[] strSplit = null;
						for (String time : subItems) {
							// The stored code holds three underscore-separated parts, e.g.
							// "ABC_1_4" gives ulName "ABC", lampStatus 1 and lampStatusCode 4. A
							// missing part or a non-number throws, and the inner catch then skips
							// the rest of that header's times while the next header still builds.
							strSplit = historyDb.getLampStatusCode(header, time).split("_");
							ulName = strSplit[0];
							lampStatus = Integer.parseInt(strSplit[1]);
							lampStatusCode = Integer.parseInt(strSplit[2]);
							if (isNeedToHeader) {
								items.add(new ConnectionItem(true, time,
										header, ulName, lampStatus,
										lampStatusCode));
							} else {
								items.add(new ConnectionItem(false, time,
										header, ulName, lampStatus,
										lampStatusCode));
							}
							String strHeader = getFormattedTimeStamp(header);
							// Each connection gets a label such as "March 05, 2014 - <time>"; the
							// size of this list decides whether history exists.
							historyArray.add(strHeader + " - " + time);
						}
					} catch (Exception e) {

						e.printStackTrace();
					} finally {
						SQLiteDatabase database = null;
						if (historyDb != null) {
							database = historyDb.getDatabase();
						}
						EquipmentHistoryDatabase.closeDatabase(database);
					}
				} catch (Exception e) {
					// Errors outside the per-header query, such as historyData holding fewer lists
					// than historyHeader, end the whole build, leaving only the rows added so far.
					e.printStackTrace();
					break;
				}
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void initialize() {
		// Set first because gettingHistoryInfo, deleteRecordPost and the database lookups all use
		// mContext.
		mContext = this;

		getNewSnapshotLayout = (RelativeLayout) findViewById(R.id.getNewSnapshotLayout);
		// Hidden by default; only the empty-state path of deleteRecordPost shows it.
		getNewSnapshotLayout.setVisibility(View.GONE);

		innerLayoutOfMainActivity = (LinearLayout) findViewById(R.id.innerLayoutOfMainActivity);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerLayoutOfMainActivity
				.getLayoutParams();
		// Zero margins let the list container use the full area while the snapshot bar is hidden.
		params.setMargins(0, 0, 0, 0);
		innerLayoutOfMainActivity.setLayoutParams(params);

		getNewSnapshotText = (TextView) findViewById(R.id.getNewSnapshotText);
		getNewSnapshotImage = (ImageView) findViewById(R.id.getNewSnapshotImage);

		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_menu_refresh);
		// Holds the refresh icon together with the bar's views; getNewSnapshot starts it when the
		// user asks for a snapshot.
		getNewSnapshotRotation = new SnapshotRefreshAnimator(icon, this,
				getNewSnapshotLayout, getNewSnapshotText, getNewSnapshotImage);
		if (getNewSnapshotLayout.getVisibility() == View.VISIBLE) {
			if (AppConfig.pgnFetchRunning) {
				getNewSnapshotRotation.start(true);
			}
		}
		LinearLayout innerLayoutOfMainActivity = (LinearLayout) findViewById(R.id.innerLayoutOfMainActivity);
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);
		// Inflated without a parent and then added to the container, so the list lives inside the
		// main layout.
		View historyView = getLayoutInflater()
				.inflate(R.layout.tab_history, null);
		innerLayoutOfMainActivity.addView(historyView);

		actionbar = getSupportActionBar();
		// Only the custom view is shown in the action bar, which makes the back arrow below the
		// way to leave.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater inflaterActionBar = getLayoutInflater();
		customactionbar = inflaterActionBar.inflate(R.layout.customactionbar,
				null);

		View backArrow = customactionbar
				.findViewById(R.id.imageViewBackArrow);
		if (backArrow != null) {
			backArrow.setVisibility(View.VISIBLE);
			backArrow.setOnClickListener(new BackArrowClickListener(this));

		}
		
		actionbar.setCustomView(customactionbar);
		// Get intent value
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// equipName is updated only for a non-empty extra, so a blank value leaves the earlier
			// name in place.
			String equipmentName = extras.getString("equipName");
			if ((equipmentName != null) && (!equipmentName.equals(""))) {
				equipName = extras.getString("equipName");
			}

			boolean isForFromOfflineHistory = extras
					.getBoolean("FOR_OFFLINE_HISTORY");
			// FOR_OFFLINE_HISTORY takes precedence over FOR_LAST_CONNECTED_EQUIPMENT. When neither
			// is set, forOfflineHistory and forLastConnectedEquipment are both cleared. Without
			// extras, the global flags keep their previous values.
			if (isForFromOfflineHistory) {
				AppConfig.forOfflineHistory = true;
				AppConfig.forLastConnectedEquipment = false;
			}

			else {
				boolean isFromPairing = extras
						.getBoolean("FOR_LAST_CONNECTED_EQUIPMENT");

				if (isFromPairing) {
					AppConfig.forLastConnectedEquipment = true;
					AppConfig.forOfflineHistory = false;
				} else {
					AppConfig.forOfflineHistory = false;
					AppConfig.forLastConnectedEquipment = false;

				}
			}
		}

		/** Loads the History Data **/

		items.clear();
		// Must run before initListAdapter, which reads historyHeader and historyData without
		// checking them for null.
		boolean isInitialized = gettingHistoryInfo();

		if (isInitialized) {
			initListAdapter();
			// The adapter is built only after items has been filled, and the fast scroller takes
			// its sections from that adapter.
			adapter = new HistoryAdapter(this, items);

			ListView listView = (ListView) historyView
					.findViewById(android.R.id.list);
			listView.setAdapter(adapter);

			CustomHistoryScrollView fastscroller = (CustomHistoryScrollView) historyView
					.findViewById(R.id.customfastscroller);
			fastscroller.getSections(adapter);
			listView.setOnItemClickListener(this);
		}
		if ((historyArray == null) || (historyArray.size() < 1)) {
			/** No history data: show the empty state */
			boolean isNeedToEnterHistoryDetailPage = true;
			boolean isNeedToEnterDeleteHistory = true;
			deleteRecordPost(isNeedToEnterHistoryDetailPage,
					isNeedToEnterDeleteHistory, "", "");
		}
	}

	/**
	 * Opens MainActivity with the device data of a fresh connection.
	 * 
	 * @param connectionFlag
	 *            , whether the connection succeeded
	 * @param deviceDataList
	 *            , list of devices found
	 * */
	public void _deviceDataIntent(boolean connectionFlag,
			DeviceDataList deviceDataList) {
		// On success opens MainActivity as a fresh connection, with the label taken from the first
		// device, e.g. date "Mar 05, 2014" and time "10:15" give "March 05, 2014 - 10:15". On
		// failure it returns to AvailableAdapters, clearing the activities above it.
		if (connectionFlag) {
			ArrayList<DeviceDataModel> deviceDataArray = deviceDataList
					.getDeviceList();
			if (deviceDataArray.size() > 0) {
				Intent pairIntent = new Intent(mContext, MainActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<DeviceDataModel> deviceData;
				deviceData = deviceDataList.getDeviceList();
				bundle.putParcelableArrayList("currentEquipmentData", deviceData);

				bundle.putBoolean("freshConnectionMode", true);

				bundle.putBoolean("removeLatestSnapshot", true);
				bundle.putBoolean("fromDeviceHistory", true);
				bundle.putString("selDeviceHistoryItem",
						getFormattedTimeStamp(deviceData.get(0).getConnectionDate())
								+ " - " + deviceData.get(0).getConnectionTime());
				pairIntent.putExtras(bundle);
				startActivity(pairIntent);
			}
		} else {
			System.out.println("Problem in Connection history");
			Intent openAdapters = new Intent(mContext, AvailableAdapters.class);
			openAdapters.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openAdapters);
		}

	}

	public void callAsyncTask(String address, boolean getHistory) {

		// Trace: getHistory true leaves -1. With getHistory false, a clearFaultsDeviceId of -1
		// gives the downloading message, and any other id gives the clear-fault-codes message.
		int resourceID = -1;

		// When getHistory is true, no loading message is passed (-1). Otherwise clearFaultsDeviceId of
		// -1 selects the download message over the clear-fault-codes message.
		if (!getHistory) {
			resourceID = R.string.clar_device_falut_code_loading_message;
		}
		if (AppConfig.clearFaultsDeviceId == -1) {
			if (!getHistory) {
				resourceID = R.string.downloading_snapshot_loading_message;
			}
		}
		// The task gets the address plus the folder and file fields as its execute arguments.
		new SnapshotLoadTask(this, this, getHistory, resourceID).execute(address,
				folder, file);
	}

	public void callAsyncTask(String address, boolean historyMode, String folder,
			String file) {
		// Loads a single record; onItemClick passes the row's date header as folder and its time
		// as file.
		new HistoryItemLoadTask(this, this, historyMode).execute(address, folder, file);
	}

	public void callAsyncTaskForDeleteHistory(String address, boolean historyMode) {

		// historyMode is passed twice, and the task reads the folder and file fields that
		// deleteRecordPost set.
		new DeleteThisHistoryTask(this, this, historyMode,
				R.string.delete_history_laoding_text, historyMode).execute(address,
				folder, file);
	}

	public void deleteAllHistoryRecord(long equipmentID) {
		try {

			// Only failures while creating or starting the task are caught here; they are logged
			// and nothing else happens.
			new DeleteAllHistoryTask2(this, this, equipmentID, true)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteHistoryRecord(String folderString, String fileString) {
		try {

			new DeleteHistoryRecordTask(this, this, folderString, fileString,
					R.string.delete_history_laoding_text).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches Intent which calls MainActivity, The selected item's data can be
	 * seen by this activity
	 * 
	 * @param connectionFlag
	 *            , Pairing is success or not
	 * @param deviceDataList
	 *            , list of history items available
	 */
	public void deviceDataIntent(boolean connectionFlag,
			DeviceDataList deviceDataList) {
		// Opens MainActivity for the chosen record and passes on whichever mode flag initialize
		// stored, with offline history taking precedence. CLEAR_TOP returns to an existing
		// MainActivity instead of stacking another one; an empty device list only logs.
		if (connectionFlag) {
			ArrayList<DeviceDataModel> deviceDataArray = deviceDataList
					.getDeviceList();
			if (deviceDataArray.size() > 0) {

				Intent datashownIntent = new Intent(this, MainActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putParcelableArrayList("currentEquipmentData",
						deviceDataList.getDeviceList());
				bundle1.putBoolean("fromDeviceHistory", true);
				bundle1.putString("selDeviceHistoryItem",
						selectedRowItem);
				if (AppConfig.forOfflineHistory) {
					datashownIntent.putExtra("FOR_OFFLINE_HISTORY", true);
				} else {
					if (AppConfig.forLastConnectedEquipment) {
						datashownIntent.putExtra(
								"FOR_LAST_CONNECTED_EQUIPMENT", true);
					}
				}
				datashownIntent.putExtras(bundle1);
				datashownIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(datashownIntent);
			} else {
				System.out
						.println("Problem in gettind data from history--6");

			}

		}
	}

	@SuppressLint("DefaultLocale")
	/**
	 * Framing the Email body with the data of currently connected equipment
	 * Fault codes and suspect parameter codes.
	 * */
	public String emailBody() {

		// Builds an HTML body with one section per device: a header sentence, make, model and
		// serial, location, PGN values, then faults. Without extras or a device list the result is
		// just "<html><body></body></html>".
		String emailBody = "";
		emailBody += "<html><body>";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ArrayList<DeviceDataModel> deviceDataList = extras
					.getParcelableArrayList("currentEquipmentData");
			if (deviceDataList != null) {

				// The equipment name is read from the on-screen TruckName label rather than from
				// the device data.
				TextView connectedTruckNameLabel = (TextView) this
						.findViewById(R.id.TruckName);
				String connectedTrukName = connectedTruckNameLabel.getText()
						.toString();

				for (int j = 0; j < deviceDataList.size(); j++) {
					DeviceDataModel deviceDataModel = deviceDataList.get(j);
					emailBody += "<p><br>"
							+ "The Acme Fault Code Advisor is connected to "
							+ connectedTrukName + ", "
							+ deviceDataModel.getControllerName() + " "
							+ "and has retrieved the following information on "
							+ deviceDataModel.getConnectionDate() + " "
							+ "at "
							+ deviceDataModel.getConnectionTime()
							+ ".";
					emailBody += "<br>";
					emailBody += "<br>";
					emailBody += "<br>";
					emailBody += "<h3>INFORMATION:</h3>";
					emailBody += "<br>";

					emailBody += "Make: " + deviceDataModel.getMake() + "<br>";
					emailBody += "Model: " + deviceDataModel.getModel() + "<br>";
					emailBody += "Serial: " + deviceDataModel.getSerialNumber() + "<br>";

					boolean isValidLatLong = true;
					String latitudeValue = deviceDataModel.getLatitude();
					String longitudeValue = deviceDataModel.getLongitude();

					// The location line is dropped only when both values are exactly "0.0" (case
					// ignored); "0.0" and "12.5" are still printed.
					if (latitudeValue.equalsIgnoreCase("0.0")
							&& longitudeValue.equalsIgnoreCase("0.0")) {
						isValidLatLong = false;
					}

					if (isValidLatLong) {
						emailBody += "Location: " + deviceDataModel.getLatitude()
								+ ", " + deviceDataModel.getLongitude()
								+ " (No GPS. Location is approximate.)"
								+ "<br>";
					} else {
						emailBody += "Location: Not Available" + "<br>";
					}

					emailBody += "<br>";
					emailBody += "<br>";
					emailBody += "<br>";
					ArrayList<PGNDataModel> pgnDataList = deviceDataModel.getPgns();
					// Sorts the list returned by getPgns in place, using PGNDataModel's natural
					// ordering.
					Collections.sort(pgnDataList);

					for (int k = 0; k < pgnDataList.size(); k++) {
						PGNDataModel pgnDataModel = pgnDataList.get(k);
						if (pgnDataModel != null) {
							// Placeholder values print without a unit ("Error - <name>"); real
							// values include it, e.g. value "35", unit "psi", name "Oil Pressure"
							// give "35 psi - Oil Pressure".
							if (pgnDataModel.getValue()
									.equalsIgnoreCase("Not Available")
									|| pgnDataModel.getValue().equalsIgnoreCase(
											"Error")) {
								emailBody += pgnDataModel.getValue() + " - "
										+ pgnDataModel.getName() + "<br>";
							} else {
								emailBody += pgnDataModel.getValue() + " "
										+ pgnDataModel.getUnit() + " - "
										+ pgnDataModel.getName() + "<br>";
							}
						}
					}

					emailBody += "<br>";
					emailBody += "<br>";
					emailBody += "<h3>DIAGNOSTICS:</h3>";
					emailBody += "<br>";
					ArrayList<FaultsDataModel> faultsDataList = deviceDataModel
							.getFaults();

					for (int k = 0; k < faultsDataList.size(); k++) {
						FaultsDataModel faultsData = faultsDataList.get(k);
						emailBody += faultsData.getSpn() + " - "
								+ faultsData.getSpnName() + "<br>";
						emailBody += faultsData.getFmi() + " - "
								+ faultsData.getFmiName() + "<br>";
						String statusString = faultsData.getStatus();
						// Capitalizes the first letter only, so "ACTIVE" becomes "Active". An
						// empty status throws StringIndexOutOfBoundsException.
						statusString = statusString.substring(0, 1)
								.toUpperCase()
								+ statusString.substring(1).toLowerCase();
						emailBody += "Status : " + statusString + ", "
								+ "Count : " + faultsData.getOccurrenceCount() + "<br>";
						emailBody += "<br>";
						emailBody += "<br>";
					}

				}
				emailBody += "<br>";
				emailBody += "<br>";
				emailBody += "</p>";

				emailBody += "<p>----------------------------------------------</p>";

				emailBody += "<p>"
						+ "Visit <a href =\"http:www.acme.example\">Acme.example</a> or download Acme Fault Code Advisor for your Android Device from the Play store"
						+ " .</p>";
			}
		}
		emailBody += "</body></html>";
		return emailBody;
	}

	public String getCurrentTimeStamp() {
		// Gives today as, for example, "March 05, 2014"; initListAdapter compares this with each
		// header.
		String currentTimeStamp = "";
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy",
					Locale.ENGLISH);
			currentTimeStamp = sdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currentTimeStamp;
	}

	@SuppressLint("NewApi")
	public void getNewSnapshot(View view) {
		// The request flag is set before the check, so it stays set even when the running fetch
		// blocks the request.
		AppConfig.snapshotRequested = true;
		if (AppConfig.pgnFetchRunning) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pgnInfo);
			builder.setIcon(R.drawable.cumminslogo);
			builder.setMessage(getResources().getString(
					R.string.newSnapshotNotAvailableMessage));

			builder.setCancelable(true);
			builder.setPositiveButton("Ok", null);
			AlertDialog dialog = builder.create();
			dialog.show();

		} else {
			// Setting -1 before the animator starts makes a later callAsyncTask(address, false)
			// show the downloading message.
			AppConfig.clearFaultsDeviceId = -1;
			getNewSnapshotRotation.start(false);

		}
	}

	@SuppressLint("DefaultLocale")
	public void historyDeviceDataIntent(boolean connectionFlag,
			DeviceDataList deviceDataList) {
		// Like deviceDataIntent, but "fromDeviceHistory" comes from isNotCurrentData, so the first
		// row opens as current data. addFlags keeps NO_ANIMATION together with CLEAR_TOP.
		if (connectionFlag) {
			if (deviceDataList.getDeviceList().size() > 0) {
				Intent datashownIntent = new Intent(mContext,
						MainActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putParcelableArrayList("currentEquipmentData",
						deviceDataList.getDeviceList());
				bundle1.putBoolean("fromDeviceHistory", isNotCurrentData);
				bundle1.putString("selDeviceHistoryItem", selectedRowItem);
				if (AppConfig.forOfflineHistory) {
					datashownIntent.putExtra("FOR_OFFLINE_HISTORY", true);
				} else {
					if (AppConfig.forLastConnectedEquipment) {
						datashownIntent.putExtra(
								"FOR_LAST_CONNECTED_EQUIPMENT", true);
					}
				}
				datashownIntent.putExtras(bundle1);
				datashownIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				datashownIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(datashownIntent);
				// A zero transition keeps the switch to MainActivity from animating.
				overridePendingTransition(0, 0);
			} else {
				System.out
						.println("Problem in gettind data from history--7");

			}

		}
	}

	public void historyDeviceDataIntentForDelete(boolean connectionFlag,
			DeviceDataList deviceDataList) {
		// Relaunches this screen with the device list after a delete. The
		// FOR_LAST_CONNECTED_EQUIPMENT extra makes initialize set forLastConnectedEquipment,
		// unless FOR_OFFLINE_HISTORY is also present.
		if (connectionFlag) {
			ArrayList<DeviceDataModel> deviceDataArray = deviceDataList
					.getDeviceList();
			if (deviceDataArray.size() > 0) {
				Intent pairIntent = new Intent(mContext,
						MainActivityHistory.class);
				Bundle bundle = new Bundle();
				ArrayList<DeviceDataModel> deviceData;
				deviceData = deviceDataList.getDeviceList();
				bundle.putParcelableArrayList("currentEquipmentData", deviceData);
				bundle.putBoolean("fromDeviceHistory", true);
				bundle.putString("selDeviceHistoryItem",
						getFormattedTimeStamp(deviceData.get(0).getConnectionDate())
								+ " - "
								+ deviceData.get(0).getConnectionTime());

				// Set to true before the relaunch, as refereshData also does.
				AppConfig.timerActive = true;
				pairIntent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT",
						true);
				pairIntent.putExtras(bundle);
				pairIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				pairIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pairIntent);
				overridePendingTransition(0, 0);
			} else {
				System.out
						.println("Problem in gettind data from history--8");

			}

		}
	}

	@Override
	public void onBackPressed() {
		// Closes only this screen; it does not move back through the records.
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initialize, which looks up its views.
		setContentView(R.layout.mainlayout);
		initialize();
		// Keeps the screen on for as long as this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	/** Inflates the menu items. */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu_online, menu);
		// The found items are cached for the grey-out methods and may be null if the menu resource
		// lacks an id.
		MenuDeleteAllHistory = menu
				.findItem(R.id.Menu_DeleteAllHistory);

		// Kept so onKeyUp can open the navigate item from the hardware menu key.
		this.actionbarMenuHandling = menu;
		MenuEquipHistory = menu.findItem(R.id.Menu_EquipHistory);
		MenuAbout = menu.findItem(R.id.Menu_About);
		MenuSettings = menu.findItem(R.id.Menu_Settings);
		MenuContactCummins = menu.findItem(R.id.Menu_ContactCummins);
		MenuLatestSnapshot = menu.findItem(R.id.Menu_LatestSnapshot);
		nameYourEquipmentMenuItem = menu.findItem(R.id.Menu_NameYourEquipment);
		clearAllFaultCodes = menu.findItem(R.id.Menu_ClearDeviceFaultcodes);
		MenuDeleteThisHistory = menu.findItem(R.id.Menu_DeleteThisHistory);
		MenuframerateTest = menu.findItem(R.id.menu_framerateTest);

		MenuShowLog = menu.findItem(R.id.Menu_showLog);
		MenuClearLog = menu.findItem(R.id.Menu_clearLog);
		Menu_saveLog = menu.findItem(R.id.Menu_saveLog);

		MenuItem menuNavigate = menu.findItem(R.id.menuNavigate);
		menuNavigate
				.setOnMenuItemClickListener(new NavigateMenuItemListener(this));

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		// Date and time are read from the tapped row's views; the click does not use the items
		// list.
		TextView headerDate = (TextView) view
				.findViewById(R.id.list_item_section);
		TextView time = (TextView) view.findViewById(R.id.list_item_time);
		String strHeader = headerDate.getText().toString();
		String strTime = time.getText().toString();

		// items always starts with a header, so position 1 is the first connection under the first
		// date, and only that row is treated as current data.
		if (position == 1) {
			isNotCurrentData = false;
		} else {
			isNotCurrentData = true;
		}
		selectedRowItem = getFormattedTimeStamp(strHeader) + " - " + strTime;
		// The date header serves as the folder and the time as the file for the load task.
		callAsyncTask("", true, strHeader, strTime);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		// The menu key always opens the navigate item and is reported as handled even before the
		// menu exists; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (actionbarMenuHandling != null) {
				actionbarMenuHandling.performIdentifierAction(
						R.id.menuNavigate, 0);
			}
			handled = true;

		}

		if (!handled)
			handled = super.onKeyUp(keyCode, event);

		return handled;

	}

	@Override
	// Decides the action to be done on selecting a menu item
	/** Handles the action of menu items. */
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every listed case reports the item as handled; unknown ids fall through to the default
		// handling.
		boolean processed = true;

		switch (item.getItemId()) {
		case R.id.Menu_LatestSnapshot:

			// During a PGN fetch, every action in this menu shows a not-available dialog instead of
			// acting.
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				if (latestSnapshotHelper != null) {
					latestSnapshotHelper.loadHistory(this, true);
				}
			}
			break;
		case R.id.Menu_EquipHistory:
			// showing history
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				// Opening history goes through HistoryNavigator rather than starting this activity
				// directly.
				new HistoryNavigator(this).openHistory();
			}
			break;

		case R.id.Menu_About:
			// About
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				Intent aboutIntent = new Intent(this,
						IntroductionMain.class);
				// The About screen receives the "CLASS_LOAD_CHECK" extra with value "OK".
				aboutIntent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(aboutIntent);
			}
			break;

		case R.id.Menu_Settings:
			// Settings
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				Intent settings = new Intent(this, FaultAdvisorSettings.class);
				startActivity(settings);
			}
			break;

		case R.id.Menu_ContactCummins:
			// Contact screen
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				Intent contact = new Intent(this, ContactCummins.class);
				startActivity(contact);
			}
			break;
		case R.id.Menu_clearLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				new ClearLogDialog4(this).show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;

		case R.id.Menu_showLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				Intent logview = new Intent(this, LogDisplayActivity.class);
				startActivity(logview);

			}
			break;
		case R.id.Menu_saveLog:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				LogDisplayActivity.saveLogFileExternal(this);
			}
			break;

		case R.id.Menu_NameYourEquipment:
			// Accepted without any action, so the tap is still reported as handled.
			processed = true;
			/** No action for this item. */
			break;

		case R.id.Menu_Switch_to_Metric:
			processed = true;
			/** No action for this item. */
			break;

		case R.id.Menu_Share:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				shareData();
			}
			break;
		case R.id.Menu_new_snapshot:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				// Resetting the id before refreshConnection makes callAsyncTask show the
				// downloading message rather than the clear-fault-codes one.
				AppConfig.clearFaultsDeviceId = -1;
				refreshConnection();
			}
			break;
		case R.id.Menu_ClearDeviceFaultcodes:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();

			} else {
				new ClearDeviceDialog2(this).show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;

		case R.id.Menu_DeleteThisHistory:
			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				new DeleteGuardDialog3(this).show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;

		case R.id.Menu_DeleteAllHistory:

			if (AppConfig.pgnFetchRunning) {
				showPGNDownloadingDialog();
			} else {
				new DeleteAllGuardsDialog3(this).show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;
		default:
			processed = super.onOptionsItemSelected(item);
			break;
		}
		return processed;
	}

	@Override
	public void onPause() {
		super.onPause();
		appInPauseState(true);

	}

	@Override
	// Controlling the visibility of menu items after preparing the list of
	// menu items.
	/** the visibility of menu items will be handled here. */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs whenever the menu is prepared, including after supportInvalidateOptionsMenu in
		// onResume, so visibility follows the current database and preference state.
		boolean isLoggingEnabled = false;

		MenuItem item_DeleteThisHistory = menu
				.findItem(R.id.Menu_DeleteThisHistory);
		item_DeleteThisHistory.setVisible(false);

		// Log Options
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference also sets the global AppConfig.logEnabled flag, so the logging state
		// changes each time this menu is prepared.
		isLoggingEnabled = sharedPref.getBoolean("pref_logcat_activity_launch",
				false);
		if (isLoggingEnabled) {
			AppConfig.logEnabled = true;
			MenuItem showLog = menu.findItem(R.id.Menu_showLog);
			showLog.setVisible(true);
			MenuItem clearLog = menu.findItem(R.id.Menu_clearLog);
			clearLog.setVisible(true);
			MenuItem saveLog = menu.findItem(R.id.Menu_saveLog);
			saveLog.setVisible(true);

		} else {
			AppConfig.logEnabled = false;
			MenuItem showLog = menu.findItem(R.id.Menu_showLog);
			showLog.setVisible(false);
			MenuItem clearLog = menu.findItem(R.id.Menu_clearLog);
			clearLog.setVisible(false);
			MenuItem saveLog = menu.findItem(R.id.Menu_saveLog);
			saveLog.setVisible(false);

		}

		// These actions are hidden here; the matching handlers in onOptionsItemSelected remain for
		// other routes into them.
		MenuItem shareItem = menu.findItem(R.id.Menu_Share);
		shareItem.setVisible(false);
		MenuItem nameYourEquipment = menu
				.findItem(R.id.Menu_NameYourEquipment);
		nameYourEquipment.setVisible(false);
		MenuItem clearDeviceFaultcodes = menu
				.findItem(R.id.Menu_ClearDeviceFaultcodes);
		clearDeviceFaultcodes.setVisible(false);
		MenuItem switchToMetric = menu.findItem(R.id.Menu_Switch_to_Metric);
		switchToMetric.setVisible(false);
		MenuItem snapshot = menu.findItem(R.id.Menu_new_snapshot);
		snapshot.setVisible(false);
		// Contact is hidden only when the flag is false; otherwise its inflated visibility is
		// kept.
		if (!AppConfig.showContactCummins) {
			MenuItem item_Cummins = menu.findItem(R.id.Menu_ContactCummins);
			item_Cummins.setVisible(false);
		}
		MenuItem item_Snapshot = menu.findItem(R.id.Menu_LatestSnapshot);
		// Hidden first, then shown again below only when a latest fault exists, so the later
		// setVisible decides.
		item_Snapshot.setVisible(false);
		if (AppConfig.timingEnabled) {
			menu.findItem(R.id.menu_framerateTest).setVisible(true);
		} else {
			menu.findItem(R.id.menu_framerateTest).setVisible(false);
		}
		// Cached so deleteRecordPost can update both items after a delete.
		historyMenuItem = menu.findItem(R.id.Menu_EquipHistory);
		latestSnapshotMenuItem = menu.findItem(R.id.Menu_LatestSnapshot);
		// Queries the database each time the menu is prepared, refreshing equipmentStored and
		// latestSnapshotHelper.
		FaultsDatabase historyDb = FaultsDatabase.getInstance(mContext);
		AppConfig.equipmentStored = historyDb.hasEquipmentDevices();
		if (!AppConfig.equipmentStored) {
			historyMenuItem.setVisible(false);
		}

		if (AppConfig.equipmentStored) {

			latestSnapshotHelper = historyDb.getLatestFault();
			latestSnapshotMenuItem.setVisible(latestSnapshotHelper != null);

		}

		return true;
	}

	@Override
	protected void onRestart() {
		// Reloads only when rows were shown; an empty-state screen is kept as it is.
		if ((historyArray != null) && (historyArray.size() > 0)) {
			/** Reload the screen if there exists history data */
			refereshData();
		}
		((MainApplication) getApplication()).onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again so the menu picks up changes made while the
		// screen was away.
		supportInvalidateOptionsMenu();
		appInPauseState(false);

	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		((MainApplication) getApplication()).onStop(this);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus always hides the overlay. Losing it shows the overlay only when location
		// is required or menuPressed was set, and menuPressed is then cleared.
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

	public void refereshData() {
		// Restarts the screen with its own intent, adding FOR_LAST_CONNECTED_EQUIPMENT. If
		// FOR_OFFLINE_HISTORY is also true, initialize still takes the offline branch.
		Intent intent = this.getIntent();

		AppConfig.timerActive = true;
		intent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
		// The old instance finishes before the new one starts, and the zero transition hides the
		// swap.
		this.finish();
		startActivity(intent);
		this.overridePendingTransition(0, 0);
	}

	public void refreshConnection() {

		// The address must be non-null, not the literal text "null" in any case, and non-empty;
		// otherwise the user is sent to AvailableAdapters to pick one.
		if ((AppConfig.pairedDeviceAddress != null)
				&& (!AppConfig.pairedDeviceAddress.equalsIgnoreCase("null"))
				&& (AppConfig.pairedDeviceAddress.length() > 0)) {

			// Recorded so the result handler can ask MainActivity to remove the latest snapshot.
			latestSnapshotNeedToHide = true;
			callAsyncTask(AppConfig.pairedDeviceAddress, false);

		} else {
			Intent openAdapters = new Intent(mContext, AvailableAdapters.class);
			openAdapters.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openAdapters);
		}
	}

	protected void refreshDeviceDataIntent(boolean connectionFlag,
			DeviceDataList deviceDataList) {
		// On success opens MainActivity with "fromEngineHistory" false. On failure it opens
		// SavedDongleList with the CONNECTION_ISSUE extra, clearing the activities above it.
		if (connectionFlag) {
			ArrayList<DeviceDataModel> deviceDataArray = deviceDataList
					.getDeviceList();
			if (deviceDataArray.size() > 0) {

				Intent intent = new Intent(mContext, MainActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<DeviceDataModel> deviceData;
				deviceData = deviceDataList.getDeviceList();
				bundle.putParcelableArrayList("currentEquipmentData",
						deviceData);
				bundle.putBoolean("removeLatestSnapshot",
						latestSnapshotNeedToHide);
				bundle.putBoolean("fromEngineHistory", false);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				this.overridePendingTransition(0, 0);

			}

		} else {
			System.out.println("Problem in Connection--4");
			Intent openAdapters = new Intent(mContext, SavedDongleList.class);
			openAdapters.putExtra("CONNECTION_ISSUE", true);
			openAdapters.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openAdapters);
		}
	}

	public void shareData() {
		String strMessage = emailBody();

		// The HTML from emailBody is converted to styled text before it is put into the share
		// intent.
		Spanned result = Html.fromHtml(strMessage);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Acme Fault Code Advisor Status");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, result);
		sharingIntent.setType("text/html");
		sharingIntent.setType("message/rfc822");
		// A chooser lets the user pick the app that receives the share each time.
		startActivity(Intent.createChooser(sharingIntent, "Select one"));
	}

	public void showPGNDownloadingDialog() {
		// A cancelable dialog whose OK button only closes it; every menu action blocked by a
		// running fetch shows it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pgnInfo);
		builder.setIcon(R.drawable.cumminslogo);
		builder.setMessage(getResources().getString(
				R.string.deleteNotAvailableMessage));

		builder.setCancelable(true);
		builder.setPositiveButton("Ok", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void startGreyoutMenuItems() {

		// The color comes from a string resource and is placed into a font tag around each title.
		String color = this.getResources().getString(
				R.string.customDrawable_hide_color);
		Drawable icon = this.getResources()
				.getDrawable(R.drawable.menu_arrow);
		int menucolor = Color.GRAY;
		// mutate keeps the gray filter on this drawable copy, so other users of the same resource
		// are not tinted; every item below shares this one instance.
		icon.mutate().setColorFilter(menucolor, PorterDuff.Mode.SRC_IN);

		// Each item is null-checked because none of them is set until onCreateOptionsMenu has run.
		if (MenuDeleteAllHistory != null) {
			MenuDeleteAllHistory.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources()
							.getString(R.string.menu_DeleteAllHistory)
					+ "</font>"));
			MenuDeleteAllHistory.setIcon(icon);
		}

		if (clearAllFaultCodes != null) {
			clearAllFaultCodes.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources()
							.getString(R.string.menu_ClearDeviceFaultcodes)
					+ "</font>"));
			clearAllFaultCodes.setIcon(icon);
		}

		if (MenuDeleteThisHistory != null) {
			MenuDeleteThisHistory.setTitle(Html.fromHtml("<font color='"
					+ color
					+ "'>"
					+ this.getResources()
							.getString(R.string.menu_DeleteThisHistory)
					+ "</font>"));
			MenuDeleteThisHistory.setIcon(icon);
		}
		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(R.string.menu_equipHistory)
					+ "</font>"));
			MenuEquipHistory.setIcon(icon);
		}
		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_about)
					+ "</font>"));
			MenuAbout.setIcon(icon);
		}

		if (MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_settings)
					+ "</font>"));
			MenuSettings.setIcon(icon);
		}

		if (MenuContactCummins != null) {
			MenuContactCummins
					.setTitle(Html.fromHtml("<font color='"
							+ color
							+ "'>"
							+ this.getResources().getString(
									R.string.menu_contactCummins)
							+ "</font>"));
			MenuContactCummins.setIcon(icon);
		}

		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(
							R.string.datashown_latest_snapshot)
					+ "</font>"));
			MenuLatestSnapshot.setIcon(icon);
		}

		if (MenuframerateTest != null) {
			MenuframerateTest.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(R.string.menu_framerateTest)
					+ "</font>"));
			MenuframerateTest.setIcon(icon);
		}
		if (MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_showLog)
					+ "</font>"));
			MenuShowLog.setIcon(icon);
		}

		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_clearLog)
					+ "</font>"));
			MenuClearLog.setIcon(icon);
		}

		if (Menu_saveLog != null) {
			Menu_saveLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_saveLog)
					+ "</font>"));
			Menu_saveLog.setIcon(icon);
		}

		if (nameYourEquipmentMenuItem != null) {
			nameYourEquipmentMenuItem.setTitle(Html.fromHtml("<font color='"
					+ color
					+ "'>"
					+ this.getResources().getString(
							R.string.str_name_your_equipment) + "</font>"));
			nameYourEquipmentMenuItem.setIcon(icon);
		}

	}

	public void stopGreyoutMenuItems() {

		// Restores the white titles for the same items that startGreyoutMenuItems grays out.
		String color = this.getResources().getString(
				R.string.customDrawable_white_color);

		// Fetched again without a filter; because the grayed copy was mutated, this drawable is
		// untinted.
		Drawable icon = this.getResources()
				.getDrawable(R.drawable.menu_arrow);

		// Same null checks as in startGreyoutMenuItems, for items cached by onCreateOptionsMenu.
		if (MenuDeleteAllHistory != null) {
			MenuDeleteAllHistory.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources()
							.getString(R.string.menu_DeleteAllHistory)
					+ "</font>"));
			MenuDeleteAllHistory.setIcon(icon);
		}

		if (clearAllFaultCodes != null) {
			clearAllFaultCodes.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(
							R.string.menu_ClearDeviceFaultcodes) + "</font>"));
			clearAllFaultCodes.setIcon(icon);
		}

		if (MenuDeleteThisHistory != null) {
			MenuDeleteThisHistory.setTitle(Html.fromHtml("<font color='"
					+ color
					+ "'>"
					+ this.getResources().getString(
							R.string.menu_DeleteThisHistory) + "</font>"));
			MenuDeleteThisHistory.setIcon(icon);
		}

		if (MenuEquipHistory != null) {
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(R.string.menu_equipHistory)
					+ "</font>"));
			MenuEquipHistory.setIcon(icon);
		}

		if (MenuAbout != null) {
			MenuAbout.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_about)
					+ "</font>"));
			MenuAbout.setIcon(icon);
		}

		if (MenuSettings != null) {
			MenuSettings.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_settings)
					+ "</font>"));
			MenuSettings.setIcon(icon);
		}

		if (MenuContactCummins != null) {
			MenuContactCummins
					.setTitle(Html.fromHtml("<font color='"
							+ color
							+ "'>"
							+ this.getResources().getString(
									R.string.menu_contactCummins)
							+ "</font>"));
			MenuContactCummins.setIcon(icon);
		}
		if (MenuLatestSnapshot != null) {
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(
							R.string.datashown_latest_snapshot)
					+ "</font>"));
			MenuLatestSnapshot.setIcon(icon);
		}

		if (MenuframerateTest != null) {
			MenuframerateTest.setTitle(Html.fromHtml("<font color='" + color
					+ "'>"
					+ this.getResources().getString(R.string.menu_framerateTest)
					+ "</font>"));
			MenuframerateTest.setIcon(icon);
		}

		if (MenuShowLog != null) {
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_showLog)
					+ "</font>"));
			MenuShowLog.setIcon(icon);
		}

		if (MenuClearLog != null) {
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_clearLog)
					+ "</font>"));
			MenuClearLog.setIcon(icon);
		}

		if (Menu_saveLog != null) {
			Menu_saveLog.setTitle(Html.fromHtml("<font color='" + color + "'>"
					+ this.getResources().getString(R.string.menu_saveLog)
					+ "</font>"));
			Menu_saveLog.setIcon(icon);
		}

		if (nameYourEquipmentMenuItem != null) {
			nameYourEquipmentMenuItem.setTitle(Html.fromHtml("<font color='"
					+ color
					+ "'>"
					+ this.getResources().getString(
							R.string.str_name_your_equipment) + "</font>"));
			nameYourEquipmentMenuItem.setIcon(icon);
		}

	}

}
