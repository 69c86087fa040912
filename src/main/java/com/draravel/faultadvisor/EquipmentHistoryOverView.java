package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.EquipmentHistoryDeviceModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This activity lists stored equipment history, loads device snapshots for a chosen entry and
 * manages the new-snapshot animation and options menu.
 */
@SuppressLint({ "InflateParams", "InlinedApi" })
public class EquipmentHistoryOverView extends SherlockFragmentActivity {
	
	boolean isToViewCurrentData = false;
	
	Context mContext;
	
	private ArrayList<Integer> currentDataEcIDs;
	
	private ActionBar actionbar;
	
	private FaultHistoryItem latestSnapshotHelper = null;
	
	boolean menuPressed = false;
	
	private boolean fromMainApplication = false;
	
	/** Local state variables for displaying dynamic animation */
	private TextView getNewSnapshotText = null;

	private RelativeLayout getNewSnapshotLayout = null;

	private SnapshotRefreshAnimator getNewSnapshotRotation = null;

	private ImageView getNewSnapshotImage = null;
	
	private View equipmentHistoryOverviewWhiteSpace = null;

	private String lastConnectedMake, lastconnectedModel, lastconnectedSerial;

	long equipID = 0L;

	/**
	 * <h1>deleteEquipmentPost</h1>
	 * 
	 * <p>
	 * Method is called when the delete equipment service is called via an
	 * AsyncTask.
	 * </p>
	 * 
	 * @param dataLoaded
	 *            boolean value if data was successfully loaded
	 * @params modelId long id of model that is deleted
	 */
	final void deleteEquipmentPost(boolean dataLoaded, long modelId) {
		// On success, the menu is rebuilt because equipment-dependent items depend on what
		// remains, and then the list is reloaded. On failure, the current rows are left as they
		// are.
		if (dataLoaded) {
			supportInvalidateOptionsMenu();
			getEquipmentHistorySummary();
		}
	}
	
	/** The action bar menu. */
	private Menu actionbarMenuHandling;
	
	ArrayList<Integer> ecIDs;
	
	String equipName;

	/**
	 * CustomImageView to simulate background blocking drawable when spinners or
	 * Dialogs are shown;
	 */
	private CustomImageView disableBackground = null;

	@SuppressLint("InflateParams")
	private void displayEquipHistorySummary(ArrayList<EquipmentHistoryDeviceModel> dataObject) {

		TableLayout equipTable = (TableLayout) findViewById(R.id.equipHistorySummaryTable);
		LinearLayout equipRow;

		/* remove any previous rows from layout view */
		equipTable.removeAllViews();
		equipTable.invalidate();
		
		// With no equipment, a single no-items row replaces the table and the divider view is
		// hidden. It is shown again on the next non-empty load.
		if(dataObject == null || dataObject.size() <= 0) {
			
			if(equipmentHistoryOverviewWhiteSpace != null) {
				equipmentHistoryOverviewWhiteSpace.setVisibility(View.INVISIBLE);
			}
			
			LinearLayout row = (LinearLayout) getLayoutInflater().inflate(
					R.layout.nofaultsdatarow, null);

			TextView noItems = (TextView) row.findViewById(R.id.noFaultsMessage);
			/*
			 * Set No faults text to view
			 */
			noItems.setText(R.string.str_equiphistory_no_items);

			equipTable.addView(row);
			return;
		}
		
		if (dataObject != null && dataObject.size()>0&& equipmentHistoryOverviewWhiteSpace != null) {
			if (equipmentHistoryOverviewWhiteSpace.getVisibility()==View.INVISIBLE) {
				equipmentHistoryOverviewWhiteSpace.setVisibility(View.VISIBLE);
			}
		}
		
		for (int i=0; i<dataObject.size(); i++) {
			
			EquipmentHistoryDeviceModel deviceData = dataObject.get(i);
			
			equipRow = (LinearLayout) getLayoutInflater().inflate(
					R.layout.equiphistory_summary_row, null);
			// The row id is its position in dataObject, which is 0-based.
			equipRow.setId(i);
			
			ImageView summaryImage = (ImageView) equipRow.findViewById(R.id.equipSummaryImage);
			TextView modelText = (TextView) equipRow.findViewById(R.id.equipSummaryModel);
			TextView snrText = (TextView) equipRow.findViewById(R.id.equipSummarySrNo);
			TextView snrSummaryText = (TextView) equipRow.findViewById(R.id.equipSummaryName);
			TextView descText = (TextView) equipRow.findViewById(R.id.equipSummaryDesc);
			
			ImageButton deleteBtn = (ImageButton) equipRow.findViewById(R.id.equipDeleteBtn);
			
			String ecName = deviceData.getEcName();
			String descTextValue = deviceData.getEcDescription();
			
			// A row shows the EC name when there is one and otherwise falls back to the
			// model name, so exactly one of the two labels is made visible.
			if(ecName != null && ecName.length() > 0) {			
				snrSummaryText.setVisibility(View.VISIBLE);
				snrSummaryText.setText(ecName);
			} else {
				modelText.setVisibility(View.VISIBLE);
				modelText.setText(deviceData.getModel());
			}
			
			if(descTextValue != null && descTextValue.length() > 0) {
				descText.setVisibility(View.VISIBLE);
				descText.setText(descTextValue );
			}
			
			// The order is EC name first, then EC description, and the default description only when
			// both are empty. The row keeps its own name as its tag; a tap hands that name on.
			if(ecName.equals("") && descTextValue.equals("")) {
				equipName = getString(R.string.str_equipsummary_desc);
			} else if(!ecName.equals("")) {
				equipName = ecName;
			} else if(!descTextValue.equals("")) {
				equipName = descTextValue;
			}
			equipRow.setTag(equipName);
			
			/* Get matching Equipment image */
			Bitmap equipImage = getImageFromFolder(deviceData.getMake(), deviceData.getModel(), deviceData.getSerialNumber());

			// Every row shows an image, either the stored equipment photo or the default engine
			// drawable.
			if (equipImage != null) {
				summaryImage.setVisibility(View.VISIBLE);
				summaryImage.setImageBitmap(equipImage);
			} else if (equipImage == null) {
				summaryImage.setVisibility(View.VISIBLE);
				summaryImage.setImageResource(R.drawable.equip_engine);
			}
			
			/* Serial number */
			snrText.setText(deviceData.getSerialNumber());
			
			/**
			 * Changes for Current Data View
			 */
			if (lastConnectedMake != null && !lastConnectedMake.equalsIgnoreCase("null") &&  lastconnectedModel != null && !lastconnectedModel.equalsIgnoreCase("null") && 
					 lastconnectedSerial != null && !lastconnectedSerial.equalsIgnoreCase("null") &&
					 lastConnectedMake.equalsIgnoreCase(deviceData.getMake()) && lastconnectedModel.equalsIgnoreCase(deviceData.getModel()) &&
					 lastconnectedSerial.equalsIgnoreCase(deviceData.getSerialNumber())) {
				
				currentDataEcIDs = deviceData.getHistoryCodes();
				
			}
			
			/* Set tap listener to display equipment */
			equipRow.setOnClickListener(new EquipmentHistoryClickListener(this, deviceData));
			
			deleteBtn.setOnClickListener(new DeleteEquipmentClickListener(this, deviceData));
			
			/* Add equipment row to view */
			equipTable.addView(equipRow);
			
			
			/* View to create dynamic border */
			View whiteSpace = new View(mContext);
			// A one-pixel, full-width divider follows every equipment row.
			whiteSpace.setBackgroundColor(getResources().getColor(R.color.color_whiteshade));
			
			/* Add whiteSpace row to the view */
			whiteSpace.setLayoutParams(new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.FILL_PARENT, 1));
			
			equipTable.addView(whiteSpace);
			
		}

	}
	
	/**
	 * <h1>getFormattedTimeStamp</h1>
	 * 
	 * <p>
	 * Method is used to format equipment history timestamps to be displayed
	 * </p>
	 * 
	 * @params dateStr
	 *            string timestamp
	 * @return formatted string
	 */
	private String getFormattedTimeStamp(String dateStr) {

		String convDate = "";
		SimpleDateFormat displayFmt, outputFmt;
		Date parsedDate;

		try {

			// This parses a full English month name and re-emits it abbreviated. For example,
			// "January 05, 2015" becomes "Jan 05, 2015". Any parse failure, including a null
			// input, yields an empty string.
			displayFmt = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			outputFmt = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			parsedDate = displayFmt.parse(dateStr);
			convDate = outputFmt.format(parsedDate);

		} catch (Exception err) {
			err.printStackTrace();
		}

		return convDate;
	}

	/**
	 * <h1>getImageFromFolder</h1>
	 * 
	 * <p>
	 * Load equipment image from SD card
	 * </p>
	 * 
	 * @params make - equipment make
	 * @params model - equipment model
	 * @params serial - equipment serial
	 * @return Bitmap image || null;
	 */
	private Bitmap getImageFromFolder(String make, String model, String serial) {

		/* Construct images folder of SDCard to find equipment images */
		File imgPath = new File(Environment.getExternalStorageDirectory()
				.toString() + AppConfig.externalBasePath
				+ File.separator + AppConfig.appFolderName + File.separator + AppConfig.imagesFolderName);
		// The file is named make_model_serial.jpg. The caller passes make, model and serial
		// number, the same triple used to match the last connected equipment. A null make
		// becomes the text "null" in the name.
		String appFile = make + "_" + model + "_" + serial +".jpg";

		File imgFile = new File(imgPath, appFile);

		Bitmap yourBitmap = null;

		/* Return null if file is not found */
		if (!imgFile.exists()) {
			return yourBitmap;
		}

		@SuppressWarnings("unused")
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		/* Reduce memory and image size */
		yourBitmap = decodeSampledBitmapFromPath(imgFile.getAbsolutePath(),
				100, 100);

		return yourBitmap;
	}

	public void _deviceDataIntent(boolean dataLoaded, DeviceDataList deviceDataList) {

		// When loading succeeds, deviceDataList must be non-null. Only a non-empty list starts
		// MainActivity, and its first entry supplies the history label.
		if (dataLoaded) {
			
			
			if (deviceDataList.getDeviceList().size()>0) {
				
				Intent afterConnectionActtivity = new Intent(mContext, MainActivity.class);
				
				/* pass data for fragment routing and to DashBoard Activity */
				Bundle bundleConn = new Bundle();
				ArrayList<DeviceDataModel> list = deviceDataList.getDeviceList();
				bundleConn.putParcelableArrayList("currentEquipmentData", list);
				
				bundleConn.putBoolean("removeLatestSnapshot", true);
				bundleConn.putBoolean("fromDeviceHistory", true);
				bundleConn.putString("selDeviceHistoryItem", getFormattedTimeStamp(list.get(0).getConnectionDate()) + " - " + list.get(0).getConnectionTime());
				afterConnectionActtivity.putExtras(bundleConn);
				startActivity(afterConnectionActtivity);
				
			}
			
		} else {
			System.out.println("Problem in Connection history");
			// On failure, the user returns to adapter selection, and CLEAR_TOP drops the
			// activities above it.
			Intent snapshotRouterActivity = new Intent(mContext, AvailableAdapters.class);
			snapshotRouterActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(snapshotRouterActivity);
		}
	}	

	/**
	 * <h1>decodeSampledBitmapFromPath</h1>
	 * 
	 * <p>
	 * Decode bitmap image from local file path. First decode with
	 * inJustDecodeBounds=true to check dimensions. Calculate inSampleSize then
	 * decode bitmap with inSampleSize set.
	 * </p>
	 * 
	 * @param filePath
	 *            - path to image file
	 * @param reqWidth
	 *            - required width
	 * @param reqHeight
	 *            - required height
	 * @return Bitmap sampled image, or null if failed
	 */
	public Bitmap decodeSampledBitmapFromPath(String filePath, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and allocates no pixels.
		// inJustDecodeBounds must be set back to false before the second decode, or that decode
		// also returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		/* Calculate inSampleSize */
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		/* Decode bitmap with inSampleSize set */
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * <h1>calculateInSampleSize</h1>
	 * 
	 * <p>
	 * Calculates image sample size from given BitmapFactory options as the
	 * rounded ratio of the smaller raw dimension to the required one.
	 * </p>
	 * 
	 * @param options
	 *            - BitmapFactory options
	 * @param reqWidth
	 *            - required width
	 * @param reqHeight
	 *            - required height
	 * 
	 * @return int image sample size, 1 if the image is not larger than required
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		/* Raw height and width of image */
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The sample size comes from the smaller raw dimension. A 400 x 300 image with a 100 x 100
		// request is wider than tall, so it gives round(300 / 100) = 3. A 110 x 90 image passes
		// this test because its width exceeds 100, but gives round(90 / 100) = 1.
		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

		}

		return inSampleSize;
	}

	/**
	 * <h1>callAsyncTask</h1>
	 * 
	 * <p>
	 * Manage Asynchronous connection to Equipment Service requests. This
	 * AsyncTask handles device history snapshots
	 * </p>
	 * 
	 * @params urlString
	 *            - connection target of the device
	 * @params isForDownload
	 *            - true to run without a loading message
	 * @return Void
	 */
	public void callAsyncTask(String urlString, boolean isForDownload) {
		
		// -1 means no loading message, and it is kept only for downloads.
		int loadingDialogTextId = -1;
		
		if (!isForDownload) {
			
			loadingDialogTextId = R.string.clar_device_falut_code_loading_message;
			
			// A clearFaultsDeviceId of -1 marks a new snapshot request, which is set by getNewSnapshot
			// and the new-snapshot menu item. It switches the loading text to the downloading
			// message. Downloads keep -1, which means no loading message.
			if (AppConfig.clearFaultsDeviceId == -1) {
				loadingDialogTextId = R.string.downloading_snapshot_loading_message;
			}
			
		}

		final EquipmentDeviceDataCallback async = new EquipmentDeviceDataCallback(
				this, this, isForDownload, loadingDialogTextId);
		
		async.execute(urlString, "", "");
	}
	
	/**
	 * <h1>callAsyncTask</h1>
	 * 
	 * <p>
	 * Manage Asynchronous connection to Equipment Service requests. This
	 * AsyncTask handles device history snapshots
	 * </p>
	 * 
	 * @params urlString
	 *            - connection target of the device
	 * @params isForDownload
	 *            - flag passed to the AsyncTask
	 * @params make
	 *            - equipment make
	 * @params model
	 *            - equipment model
	 * @params serial
	 *            - equipment serial
	 * @return Void
	 */
	public void callAsyncTask(String urlString, boolean isForDownload, String make, String model, String serial) {

		final HistoryDeviceDataCallback async = new HistoryDeviceDataCallback(
				this, this, isForDownload);
		
		async.execute(urlString, make, model, serial);
	}

	public void deleteEquipment(long equipID) {
		try {

			// Failures creating or starting the delete task are only logged, and the list is not
			// reloaded.
			DeleteEquipmentCallback deleteEquip = new DeleteEquipmentCallback(
					this, this, equipID);

			deleteEquip.execute();

		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	public void deleteEquipment(long equipID, String make, String model, String serialNumber) {
		try {

			DeleteEquipmentDetailsCallback deleteEquip = new DeleteEquipmentDetailsCallback(
					this, this, equipID, make, model, serialNumber);

			deleteEquip.execute();

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

public void deviceDataIntent(boolean dataLoaded, DeviceDataList deviceDataList) {
		
		if (dataLoaded) {
			
			// Null or empty results start nothing, and the user stays on this screen.
			if (deviceDataList != null && deviceDataList.getDeviceList() != null &&
					deviceDataList.getDeviceList().size()>0) {
				
				/* Pass data for fragment routing and to DashBoard Activity */
				Intent afterConnectionActtivity = new Intent(mContext, MainActivityHistory.class);
				
					
					Bundle bundleConn = new Bundle();
					
					ArrayList<DeviceDataModel> list = deviceDataList.getDeviceList();
					
					bundleConn.putParcelableArrayList("currentEquipmentData", list);
					
					bundleConn.putIntegerArrayList("equipHistoryIDs", ecIDs);
					
					bundleConn.putString("equipName", equipName);
					// Only a history view, not current data, gets the selected history label, the
					// ECID labels and the last-connected flag.
					if(!isToViewCurrentData) {
						bundleConn.putBoolean("fromDeviceHistory", true);
						bundleConn.putString("selDeviceHistoryItem", getFormattedTimeStamp(list.get(0).getConnectionDate()) + " - " + list.get(0).getConnectionTime());
						
						String engineMake = "";
						String engineModel = "";
						String engineSerialNumber = "";
						
						// The identifying fields come from the last entry with status 0. If no
						// entry has status 0, empty strings are passed to the ECID query.
						for (int i=0; i<list.size(); i++) {
							
							DeviceDataModel model = list.get(i);
							
							if (model.getDeviceAddress() == 0) {
								
								engineMake = model.getMake();
								engineModel = model.getModel();
								engineSerialNumber = model.getSerialNumber();
								
							}
						}
						
						//Getting list of Ec Ids by sending query.
						ArrayList<String> equipmentEcIds = new ArrayList<String>();
						equipmentEcIds.clear();
						
						EquipmentHistoryDatabase equipDB = EquipmentHistoryDatabase.getInstance(mContext);

						try {
							
							equipDB.openReadable();
							
							/* Get historical documents ECIDs for the equipment */
							ArrayList<Integer> ecIdSQL = equipDB.getEcIdsByEquipment(engineMake, engineModel, engineSerialNumber);
							/* Get labels for equipment document ECIDs */
							equipmentEcIds = equipDB.getHistoryLabels(ecIdSQL);
							
						} catch (Exception err) {
							err.printStackTrace();
						} finally {
							// The database is closed whether or not the query succeeded. If the
							// query throws, the history spinner list stays empty.
							EquipmentHistoryDatabase.closeDatabase(equipDB != null ? equipDB.getDatabase() : null );
						}
						
						bundleConn.putStringArrayList("historySpinner", equipmentEcIds);
						AppConfig.timerActive = true;
						afterConnectionActtivity.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
					}
					afterConnectionActtivity.putExtras(bundleConn);
					// CLEAR_TOP reuses an existing MainActivityHistory, and NO_ANIMATION
					// suppresses the transition.
					afterConnectionActtivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(afterConnectionActtivity);
					
			} else {
				System.out.println("Problem in gettind data from history--3");
			}
			
		}
	}

	public void getEquipmentHistorySummary() {

		EquipmentHistoryCallback async = new EquipmentHistoryCallback(this, this);
		async.execute();
	}

	/**
	 * <h1>getNewSnapshot</h1>
	 * 
	 * <p>
	 * Method is used by call to action Snapshot button to retrieve a new
	 * snapshot
	 * </p>
	 * 
	 * @params view
	 *            view object
	 * @return Void
	 */
	public void getNewSnapshot(View view) {

		// snapshotRequested is set even when a PGN fetch only shows the alert.
		AppConfig.snapshotRequested = true;
		
		if (AppConfig.pgnFetchRunning) {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			
			alert.setTitle(R.string.pgnInfo);
			
			alert.setIcon(R.drawable.cumminslogo);
			
			alert.setMessage(getResources()
					.getString(R.string.newSnapshotNotAvailableMessage));
			
			alert.setCancelable(true);
			
			alert.setPositiveButton("Ok", null);

			AlertDialog alertDialog = alert.create();

			alertDialog.show();
			
		} else {
			
			// clearFaultsDeviceId -1 marks this as a new snapshot request, as callAsyncTask expects.
			AppConfig.clearFaultsDeviceId = -1;
		
			getNewSnapshotRotation.start(false);
			
		}
	}

	/**
	 * 
	 * <h>onActivityResult</h>
	 * 
	 * <p>
	 * Results for calls to initiate activities.
	 * </p>
	 * 
	 *@params 	requestCode
	 * 			requested code for routing purposes
	 *@params 	resultCode
	 *			code for routing purposes.
	 *@optional result
	 *			Intent for processing value passed
	 *
	 *@return void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {

		// Request code 100 reloads the equipment list after the launched activity returns.
		if (requestCode == 100) {

			getEquipmentHistorySummary();

		}
		super.onActivityResult(requestCode, resultCode, result);
	}	
	
	@Override
	public void onBackPressed() {
		
		/* End activity and allow internal GC to clear activity data */
		finish();
	}
	

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.mContext = this;

		setContentView(R.layout.equip_history_overview);

		// The screen stays on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		/* Updating user interface for New Snapshot */
     	getNewSnapshotLayout = (RelativeLayout) this.findViewById(R.id.getNewSnapshotLayout);

        getNewSnapshotText = (TextView) this.findViewById(R.id.getNewSnapshotText);

        getNewSnapshotImage = (ImageView) this.findViewById(R.id.getNewSnapshotImage);
		
		/**
		     * Create snapshot refresh animator object only if user interface is
		     * available
		     */
		        getNewSnapshotRotation = new SnapshotRefreshAnimator(BitmapFactory
		                .decodeResource(getResources(), R.drawable.ic_menu_refresh),
		                this, getNewSnapshotLayout, getNewSnapshotText,
		                getNewSnapshotImage);
		        

		        /**
			        * Set the initial state of the snapshot animation.
			        */
		        if (AppConfig.pgnFetchRunning) {
		        	getNewSnapshotRotation.start(true);
		        } else {
		        	getNewSnapshotRotation.stop();
		        }
		 
		equipmentHistoryOverviewWhiteSpace = findViewById(R.id.equipmentHistoryOverviewWhiteSpace);     

		fromMainApplication = getIntent().getBooleanExtra(
				"fromMainApplication", false);

		/* Custom action bar view */
		View actionbarNavigation = getLayoutInflater().inflate(
				R.layout.customactionbar, null);

		actionbarNavigation.findViewById(R.id.imageViewBackArrow).setVisibility(View.GONE);
		
		/* Set Back Listener for Active Equipment view action bar */
		if (!fromMainApplication) {
			actionbarNavigation.findViewById(R.id.imageViewBackArrow)
			.setOnClickListener(new BackClickListener(this));
		}

		/**
		 * Set background view for blocking drawable when spinners or Dialogs
		 * are shown
		 */
		disableBackground = (CustomImageView) findViewById(R.id.disableBackground);

		/* Get action bar for view */
		actionbar = getSupportActionBar();

		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionbar.setCustomView(actionbarNavigation);

		getEquipmentHistorySummary();
		// The last-connected make, model and serial default to the text "null" when they were
		// never saved. This is the value the row matching in displayEquipHistorySummary tests for.
		SharedPreferences settingsPreferences;
		
		/* Settings preferences */
		settingsPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		/* initalize settings details for application use */
		lastConnectedMake = settingsPreferences.getString("lastconnectedMake", "null");
		lastconnectedModel = settingsPreferences.getString("lastconnectedModel", "null");
		lastconnectedSerial = settingsPreferences.getString("lastconnectedSerial", "null");
		
		// currentDataEcIDs starts empty and is filled only when a listed row matches the last
		// connected equipment.
		currentDataEcIDs = new ArrayList<Integer>();
		currentDataEcIDs.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.equipment_history_menu, menu);

		actionbarMenuHandling = menu;

		actionbarMenuHandling.findItem(R.id.menuNavigate)
				.setOnMenuItemClickListener(new MenuPressListener(this));

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (actionbarMenuHandling != null) {

				actionbarMenuHandling.performIdentifierAction(
						R.id.menuNavigate, 0);
			}

			// The hardware menu key is always consumed. It opens menuNavigate only once the
			// options menu exists.
			handled = true;

		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	/**
	 * <h1>onOptionsItemSelected</h1>
	 * 
	 * <p>
	 * Method called when an option from the menu is selected. Each item is
	 * given an ID in XML. This implementation uses a switch statement based on
	 * the ID so each item may be processed correctly.
	 * </p>
	 * 
	 * @return True when item selected, else false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;

		switch (item.getItemId()) {

		// Get latest snapshot 
		case R.id.Menu_LatestSnapshot:
			
			if (latestSnapshotHelper != null) {
				latestSnapshotHelper.loadHistory(this, true);
			}
			
			break;
			
		// Reload equipment history
		case R.id.Menu_EquipHistory:

			// Relaunching the same intent and finishing this instance reloads the whole screen.
			Intent myIntent = getIntent();

			startActivity(myIntent);

			finish();
			
			break;
		
		// Switch to about application
		case R.id.Menu_About:
			
			Intent intent = new Intent(this, IntroductionMain.class);
			intent.putExtra("CLASS_LOAD_CHECK", "OK");
			
			startActivity(intent);

			break;
		
		// Switch to application settings
		case R.id.Menu_Settings:

			Intent settings = new Intent(this, FaultAdvisorSettings.class);

			startActivity(settings);

			break;
		
		// Switch to contact screen
		case R.id.Menu_ContactCummins:
			
			Intent contactIntent = new Intent(this, ContactCummins.class);

			startActivity(contactIntent);

			break;

		case R.id.Menu_clearLog:
			
			new ClearLogDialog2(EquipmentHistoryOverView.this).show(
					getSupportFragmentManager(), "Alert_Dialog");

			break;

		case R.id.Menu_showLog:

			final Intent viewLog = new Intent(this, LogDisplayActivity.class);

			startActivity(viewLog);

			break;

		case R.id.Menu_saveLog:

			LogDisplayActivity.saveLogFileExternal(EquipmentHistoryOverView.this);

			break;
		case R.id.Menu_new_snapshot:
			
			
			// During a PGN fetch, new snapshots are unavailable, so only an informational alert is
			// shown.
			if (AppConfig.pgnFetchRunning) {
				
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						this);
				
				alert.setTitle(R.string.pgnInfo);
				
				alert.setIcon(R.drawable.cumminslogo);
				
				alert.setMessage(getResources().getString(R.string.newSnapshotNotAvailableMessage));
				
				alert.setCancelable(true);
				
				alert.setPositiveButton("Ok", null);
				
				final AlertDialog alertDialog = alert.create();
				
				alertDialog.show();
				
			} else {
			
				AppConfig.clearFaultsDeviceId = -1;
				
				refreshConnection();
				
			} 
			
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		
		}

		return handled;
	}
	

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean handled = false;

		/*
		 * Get menu actions based on settings preferences (if enabled to upload
		 * logs)
		 */
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		final boolean showLog = settings.getBoolean(
				"pref_logcat_activity_launch", false);

		// The log preference controls both the three log items and AppConfig.logMenuShown. Each time
		// the menu is prepared, they are kept in step.
		if (showLog) {
			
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
		
			// The latest-snapshot item starts hidden and is shown only when equipment exists and a
			// latest fault was found.
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);

			if (!AppConfig.showContactCummins) {

				menu.findItem(R.id.Menu_ContactCummins).setVisible(false);

			}
			
			FaultsDatabase faultDB = FaultsDatabase.getInstance(mContext);
	        
	        AppConfig.equipmentStored = faultDB.hasEquipmentDevices();

			if (!AppConfig.equipmentStored) {

				menu.findItem(R.id.Menu_EquipHistory).setVisible(false);

			}

			if (AppConfig.equipmentStored) {

				// Is there a latest snapshot saved?
				latestSnapshotHelper = faultDB.getLatestFault();

				/*
				 * Provide latest snapshot menu item if there was a latest
				 * snapshot available
				 */
				menu.findItem(R.id.Menu_LatestSnapshot).setVisible(
						(latestSnapshotHelper != null) ? true : false);

			}
	        

		handled = true;

		return handled;
	}

	@Override
	protected void onRestart() {

		final MainApplication application = ((MainApplication) this
				.getApplication());

		application.onRestart();
		
		// If the snapshot label still reads the "getting snapshot" text when the activity returns,
		// the animation is stopped so it does not keep spinning.
		if (getNewSnapshotText != null && getNewSnapshotText.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.gettingSnapshot))) {
			
			getNewSnapshotRotation.stop();
			
		}

		super.onRestart();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		// The menu is rebuilt on every resume because its items depend on preferences and database
		// contents that may have changed elsewhere.
		supportInvalidateOptionsMenu();
		
		getEquipmentHistorySummary();
		
	}
	
	@Override
	protected void onPostResume() {
		
		// This applies the same reset as onRestart, because a stale "getting snapshot" label is
		// left when fragments resume.
		if (getNewSnapshotText != null && getNewSnapshotText.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.gettingSnapshot))) {
			
			getNewSnapshotRotation.stop();
			
		}

		super.onPostResume();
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
	
	/**
	 * Shows or hides the background blocking view when window focus changes.
	 */
	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {

			if (disableBackground != null) {
				
				disableBackground.setVisibility(View.INVISIBLE);
				
			}

		} else if (AppConfig.requireLocation || menuPressed) {

			menuPressed = false;

			if (disableBackground != null) {
				
				disableBackground.setVisibility(View.VISIBLE);
				
			}
			
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	public void refreshConnection() {
        
        /**
         * Check if connection meta data exists to allow for better accuracy
         * when connecting to devices
         */
        if ( AppConfig.pairedDeviceAddress == null ||
                AppConfig.pairedDeviceAddress.equalsIgnoreCase("null") ||
                AppConfig.pairedDeviceAddress.length() <= 0 ) {
            
            Intent originalPageActivity = new Intent(mContext, AvailableAdapters.class);
            originalPageActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(originalPageActivity);
            
        }
        
        /* If connection metadata is available */
        else {
            
            callAsyncTask(AppConfig.pairedDeviceAddress, false);
            
        }
        
    }
	
	public void showequipHistorySummary(boolean dataLoaded, ArrayList<EquipmentHistoryDeviceModel> data) {
		
		// When loading fails, the previously displayed rows are left unchanged.
		if (dataLoaded) {
			
			displayEquipHistorySummary(data);
			
		}
	}
}
