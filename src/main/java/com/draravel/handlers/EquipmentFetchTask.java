/*
 * Runs one equipment fetch off the UI thread and reports the result through the abstract
 * onFetchComplete. In history mode it loads a stored snapshot, either by make and model or by an
 * ec id. In live mode it reads the current device through EquipmentDataLoader and keeps the
 * connection, device id and addresses it found. onPreExecute checks storage and schedules the
 * progress dialog, and fetchInBackground fills the success flag and equipmentData. finishFetch
 * then runs on the UI thread: it dismisses the dialog, posts one fault notification per device
 * when the activity's preferences mark the app as paused, starts PgnDataFetchTask after a live
 * success or closes the connection after a live failure, and finally calls onFetchComplete.
 */
package com.draravel.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.draravel.connection.Connection;
import com.draravel.connection.ConnectionManager;
import com.draravel.equipment.DeviceDataLoader;
import com.draravel.equipment.EquipmentDataLoader;
import com.draravel.faultadvisor.EngineInfoTabActivity;
import com.draravel.faultadvisor.R;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Async Task class to get the Equipment data.
 * @see AsyncTask
 */
public abstract class EquipmentFetchTask extends AsyncTask<String, Void, Void> {

	/**
	 * Package-private so ProgressDialogShower can show it after the start delay; finishFetch
	 * dismisses it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Written by fetchInBackground on the worker thread and read later in finishFetch; any caught
	 * exception sets it to false.
	 */
	private boolean success = false;



	private EquipmentDataLoader dataRetriever;

	private String make, model;

	private Activity activity;

	/**
	 * Filled only when loading succeeds; it is handed to notifyFaults and onFetchComplete and may
	 * be null after a failure.
	 */
	private DeviceDataList equipmentData;

	/**
	 * Connection, deviceId and deviceIds are captured only in live mode, and only to be passed on
	 * to PgnDataFetchTask.
	 */
	private Connection connection;

	private long deviceId;
	
	private ArrayList<Integer> deviceIds;
	
	/**
	 * Chooses history loading over live retrieval in fetchInBackground, and turns off both the PGN
	 * chaining and the connection close in finishFetch.
	 */
	private boolean historyMode = false;

	/**
	 * -1 means no custom message, so onPreExecute falls back to the default snapshot loading
	 * string.
	 */
	private int messageResId = -1;

	/**
	 * Read by ProgressDialogShower; it is true from onPreExecute until finishFetch, so a delayed
	 * show is skipped once the fetch has ended.
	 */
	boolean progressShowing = false;

	/**
	 * Set in onPreExecute only when AppConfig.timingEnabled is true; finishFetch subtracts it to
	 * get faultFetchMillis.
	 */
	private long startTime;

	/**
	 * Creates the dialog and the loader at once, so it needs a live Activity; messageResId stays
	 * -1, which selects the default message.
	 */
	public EquipmentFetchTask(Activity activity, boolean historyMode) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		dataRetriever = new EquipmentDataLoader(activity);
		this.historyMode = historyMode;
	}

	/**
	 * Same as the other constructor, but the progress message comes from the given string resource
	 * id.
	 */
	public EquipmentFetchTask(Activity activity,  boolean historyMode, int messageResId) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		dataRetriever = new EquipmentDataLoader(activity);
		this.messageResId = messageResId;
		this.historyMode = historyMode;
	}

	/**
	 * Maps a device source address to the drawable shown in a fault notification. The engine
	 * drawable is the starting value. Addresses without their own case, such as 70, 89 or 128 to
	 * 247, keep it, and so do the cases that only break (0, 15, 17, 57, 63, 78). Examples: 2 gives
	 * turbo and 44 gives exhaust. Any value from 90 to 127 falls through to other mechanical, 248
	 * to 251 give other electronics, and 252 to 255 give other mechanical.
	 */
	private int equipmentIcon(int sourceAddress) {
		int resourceId = R.drawable.equip_engine;
		switch (sourceAddress) {
		case 0:
			break;
		case 1:
			resourceId = R.drawable.equip_engine;
			break;
		case 2:
			resourceId = R.drawable.equip_turbo;
			break;
		case 3:
			resourceId = R.drawable.equip_transmission;
			break;
		case 4:
			resourceId = R.drawable.equip_transmission;
			break;
		case 5:
			resourceId = R.drawable.equip_transmission;
			break;
		case 6:
			resourceId = R.drawable.equip_transmission;
			break;
		case 7:
			resourceId = R.drawable.equip_drivershaft;
			break;
		case 8:
			resourceId = R.drawable.equip_wheels;
			break;
		case 9:
			resourceId = R.drawable.equip_wheels;
			break;
		case 10:
			resourceId = R.drawable.equip_wheels;
			break;
		case 11:
			resourceId = R.drawable.equip_brakes;
			break;
		case 12:
			resourceId = R.drawable.equip_brakes;
			break;
		case 13:
			resourceId = R.drawable.equip_brakes;
			break;
		case 14:
			resourceId = R.drawable.equip_brakes;
			break;
		case 15:
			break;
		case 16:
			resourceId = R.drawable.equip_drivershaft;
			break;
		case 17:
			break;
		case 18:
			resourceId = R.drawable.equip_fuel;
			break;
		case 19:
			resourceId = R.drawable.equip_cab;
			break;
		case 20:
			resourceId = R.drawable.equip_wheels;
			break;
		case 21:
			resourceId = R.drawable.equip_wheels;
			break;
		case 22:
			resourceId = R.drawable.equip_wheels;
			break;
		case 23:
			resourceId = R.drawable.equip_cab;
			break;
		case 24:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 25:
			resourceId = R.drawable.equip_cab;
			break;
		case 26:
			resourceId = R.drawable.equip_electric;
			break;
		case 27:
			resourceId = R.drawable.equip_chasis;
			break;
		case 28:
			resourceId = R.drawable.equip_cab;
			break;
		case 29:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 30:
			resourceId = R.drawable.equip_electric;
			break;
		case 31:
			resourceId = R.drawable.equip_electric;
			break;
		case 32:
			resourceId = R.drawable.equip_chasis;
			break;
		case 33:
			resourceId = R.drawable.equip_chasis;
			break;
		case 34:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 35:
			resourceId = R.drawable.equip_chasis;
			break;
		case 36:
			resourceId = R.drawable.equip_drivershaft;
			break;
		case 37:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 38:
			resourceId = R.drawable.equip_cab;
			break;
		case 39:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 40:
			resourceId = R.drawable.equip_cab;
			break;
		case 41:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 42:
			resourceId = R.drawable.equip_cab;
			break;
		case 43:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 44:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 45:
			resourceId = R.drawable.equip_brakes;
			break;
		case 46:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 47:
			resourceId = R.drawable.equip_wheels;
			break;
		case 48:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 49:
			resourceId = R.drawable.equip_cab;
			break;
		case 50:
			resourceId = R.drawable.equip_cab;
			break;
		case 51:
			resourceId = R.drawable.equip_wheels;
			break;
		case 52:
			resourceId = R.drawable.equip_electric;
			break;
		case 53:
			resourceId = R.drawable.equip_electric;
			break;
		case 54:
			resourceId = R.drawable.equip_cab;
			break;
		case 55:
			resourceId = R.drawable.equip_cab;
			break;
		case 56:
			resourceId = R.drawable.equip_chasis;
			break;
		case 57:
			break;
		case 58:
			resourceId = R.drawable.equip_cab;
			break;
		case 59:
			resourceId = R.drawable.equip_transmission;
			break;
		case 60:
			resourceId = R.drawable.equip_transmission;
			break;
		case 61:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 62:
			resourceId = R.drawable.equip_wheels;
			break;
		case 63:
			break;
		case 64:
			resourceId = R.drawable.equip_wheels;
			break;
		case 65:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 66:
			resourceId = R.drawable.equip_chasis;
			break;
		case 67:
			resourceId = R.drawable.equip_transmission;
			break;
		case 68:
			resourceId = R.drawable.equip_cab;
			break;
		case 69:
			resourceId = R.drawable.equip_cab;
			break;
		case 71:
			resourceId = R.drawable.equip_chasis;
			break;
		case 72:
			resourceId = R.drawable.equip_chasis;
			break;
		case 73:
			resourceId = R.drawable.equip_electric;
			break;
		case 74:
			resourceId = R.drawable.equip_cab;
			break;
		case 75:
			resourceId = R.drawable.equip_cab;
			break;
		case 76:
			resourceId = R.drawable.equip_cab;
			break;
		case 77:
			resourceId = R.drawable.equip_cab;
			break;
		case 78:
			break;
		case 79:
			resourceId = R.drawable.equip_cab;
			break;
		case 80:
			resourceId = R.drawable.equip_brakes;
			break;
		case 81:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 82:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 83:
			resourceId = R.drawable.equip_cab;
			break;
		case 84:
			resourceId = R.drawable.equip_cab;
			break;
		case 85:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 86:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 87:
			resourceId = R.drawable.equip_exhaust;
			break;
		case 88:
			resourceId = R.drawable.equip_cab;
			break;
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 248:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 249:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 250:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 251:
			resourceId = R.drawable.equip_otherelectronics;
			break;
		case 252:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 253:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 254:
			resourceId = R.drawable.equip_othermechanical;
			break;
		case 255:
			resourceId = R.drawable.equip_othermechanical;
			break;
		default:
			break;
		}
		return resourceId;
	}





	/**
	 * iconResId here carries the drawable id returned by equipmentIcon. It is used for both
	 * the status-bar icon and the image in the custom layout.
	 */
	private void postNotification(int iconResId, int badge, String contentText, int notificationId, Intent targetIntent) {

		// The custom layout shows the same icon next to the message text and becomes the
		// notification's content view.
		RemoteViews rv= new RemoteViews(activity.getPackageName(),R.layout.custom_notification);

		Notification notification = new Notification();
		notification.icon = iconResId;

		rv.setImageViewResource(R.id.notificatnImage, iconResId);
		rv.setTextViewText(R.id.notificatnText, contentText);
		notification.contentView = rv;

		// CLEAR_TOP with SINGLE_TOP reuses an EngineInfoTabActivity that is already in the task,
		// instead of stacking a new one on top of it.
		targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// notificationId doubles as the request code, so each notification gets its own
		// PendingIntent, updated to the latest extras. FLAG_ONE_SHOT lets that intent fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, notificationId, targetIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = pendingIntent;

		// AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already in use replaces that notification; notifyFaults passes the
		// device index, so each run reuses ids 0, 1 and so on.
		notificationManager.notify(notificationId, notification);

	}







	/**
	 * Returns column 0 of the last row that matches make, model and serial. An empty result or any
	 * exception falls back to the default equipment name string, and the cursor and database are
	 * closed in finally on every path.
	 */
	private String lookupEquipmentName(String make, String model,
			String serialNo) {

		EquipmentHistoryDatabase equipmentDb = EquipmentHistoryDatabase.getInstance(activity);
		Cursor equipmentCursor = null;
		String equipmentName = "";
		try {
			equipmentDb.openWritable();
			equipmentCursor = equipmentDb.queryEcInfo(make, model, serialNo);
			if (equipmentCursor != null) {
				// When several rows match, each pass overwrites equipmentName, so the last row
				// wins.
				if (equipmentCursor.moveToFirst()) {
					do {
						equipmentName = equipmentCursor.getString(0);
					} while (equipmentCursor.moveToNext());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			equipmentName = "";
		}

		finally {
			EquipmentHistoryDatabase.closeCursor(equipmentCursor);
			EquipmentHistoryDatabase.closeDatabase(equipmentDb != null ? equipmentDb.getDatabase() : null);
		}

		return equipmentName.equalsIgnoreCase("") ? activity.getResources()
				.getString(R.string.str_equipsummary_name) : equipmentName;
	}


	/**
	 * Builds the intent that a fault notification opens: EngineInfoTabActivity with the resolved
	 * equipment name and an HTML email body covering every device in deviceList. It also carries
	 * the tapped device's parcel, the history labels, and a selected label made of the formatted
	 * date, " - " and the connection time. Both fromNotification and loadedDeviceHistory are set
	 * true.
	 */
	protected Intent buildHistoryIntent(ArrayList<String> historyList, DeviceDataModel deviceData, ArrayList<DeviceDataModel> deviceList) {

		String equipmentMake = deviceData.getMake();
		String equipmentModel = deviceData.getModel();
		String serialNumber = deviceData.getSerialNumber();
		String snapShotDateTime = formatDate(deviceData.getConnectionDate())+" - "+deviceData.getConnectionTime();

		String equipmentName = lookupEquipmentName(equipmentMake, equipmentModel, serialNumber);
		String emailBodyContent = buildEmailBody(equipmentName, deviceList);

		Intent equipmentDataIntent = new Intent(activity,  EngineInfoTabActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("truckName", equipmentName);
		bundle.putString("emailContent", emailBodyContent);
		bundle.putParcelable("equipmentDeviceData", deviceData);
		bundle.putBoolean("loadedDeviceHistory", true);
		bundle.putString("selDeviceHistoryItem", snapShotDateTime);
		bundle.putStringArrayList("historySpinner", historyList);
		bundle.putBoolean("fromNotification", true);

		equipmentDataIntent.putExtras(bundle);

		return equipmentDataIntent;
	}


	/**
	 * Parses a date in the MMM dd, yyyy form and rewrites it with the full English month name.
	 * Replacing " 0" with a space drops the day's leading zero, so day 05 prints as 5. A parse
	 * failure, including null input, is caught and gives an empty string.
	 */
	public String formatDate (String dateStr) {
		String returnStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy",Locale.ENGLISH);
			Date date = sdf.parse(dateStr);
			returnStr = new SimpleDateFormat("MMMM dd, yyyy",Locale.ENGLISH).format(date);
			returnStr = returnStr.replace(" 0", " ");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnStr;
	}


	/**
	 * Builds the HTML email text by concatenation. A null list yields only the opening and closing
	 * html and body tags. Otherwise each device adds an intro paragraph, then make, model, serial
	 * and location, a line per PGN and a diagnostics block per fault, and a single footer follows
	 * the last device.
	 */
	@SuppressLint("DefaultLocale")
	public String buildEmailBody(String equipmentName, ArrayList<DeviceDataModel> deviceList){
		String emailBody = "";
		emailBody = emailBody + "<html><body>";
		if(deviceList != null) {
			for (int deviceCount = 0; deviceCount < deviceList.size(); deviceCount++) {
				DeviceDataModel deviceData = deviceList.get(deviceCount);
				// reformatTimestamp needs a connection date with a comma and two space-separated
				// words before it; otherwise it throws and the body is not built.
				emailBody = emailBody + "<p><br>The Acme Engine Assistant is connected to " + equipmentName
						+ ", " + deviceData.getControllerName() + " and has retrieved the following information on " + reformatTimestamp(deviceData.getConnectionDate()) + " at " + deviceData.getConnectionTime()+"." ;

				emailBody = emailBody + "<br><br><br>";
				emailBody = emailBody + "<h3>INFORMATION:</h3><br>";
				emailBody=emailBody+"Make: "+deviceData.getMake()+"<br>";
				emailBody=emailBody+"Model: "+deviceData.getModel()+"<br>";
				emailBody=emailBody+"Serial: "+deviceData.getSerialNumber()+"<br>";

				String latitude = deviceData.getLatitude();
				String longitude = deviceData.getLongitude();
				// When both coordinates are exactly the string 0.0 the location counts as
				// unavailable; any other pair is printed with the approximate-location note.
				if (latitude.equalsIgnoreCase("0.0") && longitude.equalsIgnoreCase("0.0")){
					emailBody=emailBody+"Location: Not Available<br><br><br>";
				}
				else {
					emailBody=emailBody+"Location: "+deviceData.getLatitude()+", "+deviceData.getLongitude()+" (No GPS. Location is approximate.)<br><br><br>";
				}


				ArrayList<PGNDataModel> pgnList = deviceData.getPgns();

				for (int pgnCount = 0; pgnCount < pgnList.size(); pgnCount++) {

					PGNDataModel pgnObject = pgnList.get(pgnCount);
					// Null entries are skipped. For the values Not Available and Error the unit is
					// left out, so the line reads value, dash, name.
					if (pgnObject != null) {

						if(pgnObject.getValue().equalsIgnoreCase("Not Available") ||
								pgnObject.getValue().equalsIgnoreCase("Error")){
							emailBody = emailBody+pgnObject.getValue()+" - "+pgnObject.getName()+"<br>";
						}
						else {
							emailBody = emailBody+pgnObject.getValue()+" "+pgnObject.getUnit()+" - "+pgnObject.getName()+"<br>";

						}

					}
				}

				emailBody = emailBody + "<br><br><h3>DIAGNOSTICS:</h3><br>";
				ArrayList<FaultsDataModel> faultList = deviceData.getFaults();

				for (int count = 0; count < faultList.size(); count++) {
					FaultsDataModel faultObj = faultList.get(count);
					emailBody = emailBody + faultObj.getSpn()+" - "+faultObj.getSpnName()+"<br>";
					emailBody = emailBody + faultObj.getFmi()+" - "+faultObj.getFmiName()+"<br>";
					String faultStatus = faultObj.getStatus();
					// Capitalises the first letter only, so ACTIVE becomes Active; an empty status
					// would make substring throw.
					faultStatus = faultStatus.substring(0, 1).toUpperCase() + faultStatus.substring(1).toLowerCase();
					emailBody = emailBody+"Status : " + faultStatus+", Count : "+faultObj.getOccurrenceCount() + "<br>";
					emailBody = emailBody + "<br><br>";
				}
			}
			// Closes the paragraph after the last device and appends the footer once, only for a
			// non-null list.
			emailBody = emailBody + "<br><br></p>";

			// email separator line
			emailBody = emailBody + "<p>----------------------------------------------</p>";

			emailBody = emailBody + "<p>Visit <a href =\"http://www.acme.example\">acme.example</a> or download Acme "
					+ "Engine Assistant for your Android Device from the Play store .</p>";
		}
		emailBody = emailBody + "</body></html>";

		return emailBody;
	}


	/**
	 * Runs on the worker thread. In history mode params[1] and params[2] are make and model, and
	 * an optional fourth element is an ec id parsed as a long. params[0] is read only in live
	 * mode. Any exception sets success to false.
	 */
	protected Void fetchInBackground(String... params) {

		try {
			

			
			if(historyMode){

				make = params[1];
				model = params[2];

				// With three or fewer params the snapshot is looked up by make and model. With
				// more than three, a single history item is loaded by ec id and its duration is
				// appended to AppConfig.timingLog.
				if (params.length<=3){
					success = dataRetriever.loadHistoryItemByDate(make, model);
				}
				else{
					long preTime = System.currentTimeMillis();
					long ecId = Long.parseLong(params[3]);
					success = dataRetriever.loadHistoryItem(ecId);
					long postTime = System.currentTimeMillis();

					AppConfig.timingLog = AppConfig.timingLog + "retrieveHistoryByEcID : " + (postTime-preTime)+"\n";

				}


				if(success)
					equipmentData = dataRetriever.getEquipmentModel();


			}else{

				Log.i("AsyncFetchEquipmentData.doInBackground() start", " ");

				success = dataRetriever.retrieveCurrentDeviceData(params[0]);

				// The flag returned by retrieveCurrentDeviceData is replaced here: success ends up
				// true only when the loader holds a connection and a device id other than -1.
				if (dataRetriever.getConnection() != null) {
					if((dataRetriever.getCurrentDeviceId()!=-1)){
						success = true;
					}else {
						success = false;
					}
				}else {
					success = false;
				}

				if(success){
					
					equipmentData = dataRetriever.getEquipmentModel();
					connection = dataRetriever.getConnection();
					deviceId = dataRetriever.getCurrentDeviceId();
					deviceIds = dataRetriever.getDeviceAddresses();
				}


			}


			Log.i("AsyncFetchEquipmentData.doInBackground() end", " "+success);
		} catch (Exception e) {
			success = false;
			Log.e("AsyncFetchEquipmentData.doInBackground() exception", " "+e.toString());
		}
		// AppConfig.equipmentStored latches: once any fetch has succeeded it stays true, and later
		// failures do not reset it.
		if (!AppConfig.equipmentStored) {
			AppConfig.equipmentStored = success;
		}

		return null;
	}



	/**
	 * Returns the history labels for the ec ids that match make, model and serial. If reading
	 * fails, the exception is printed and the empty list is returned; the database is closed in
	 * finally.
	 */
	public ArrayList<String> loadHistoryList(String make, String model, String serialNo) {
		EquipmentHistoryDatabase equipmentHistoryDb = null;

		ArrayList<String> historyList = new ArrayList<String>();
		historyList.clear();
		equipmentHistoryDb = EquipmentHistoryDatabase.getInstance(activity);
		try {
			equipmentHistoryDb.openReadable();
			historyList = equipmentHistoryDb.getHistoryLabels(equipmentHistoryDb.getEcIdsByEquipment(make, model, serialNo));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			EquipmentHistoryDatabase.closeDatabase(equipmentHistoryDb != null ? equipmentHistoryDb.getDatabase() : null);
		}


		return historyList;
	}


	/**
	 * Posts one fault notification per device, using the device index as both notification id and
	 * request code. The history labels are read once, from the first device's make, model and
	 * serial, and shared by every notification. An empty or null device list posts nothing.
	 */
	public void notifyFaults(DeviceDataList deviceDataList){

		ArrayList<DeviceDataModel> deviceList =  deviceDataList.getDeviceList();
		ArrayList<String> historyList = new ArrayList<String>();

		if ((deviceList != null) && (deviceList.size()>0)) {

			for (int deviceCount = 0; deviceCount < deviceList.size(); deviceCount++) {


				DeviceDataModel equipmentInfo = deviceList.get(deviceCount);
				int iconResId = equipmentIcon(equipmentInfo.getDeviceAddress()); // getting icon based on source address

				if (deviceCount==0){
					historyList  = loadHistoryList(equipmentInfo.getMake(),equipmentInfo.getModel(),equipmentInfo.getSerialNumber()); 
				}




				Intent notificationIntent = buildHistoryIntent(historyList,equipmentInfo,deviceList);

				postNotification(iconResId,R.drawable.notificatn_icon_mil,
						"Acme Engine Assistant has found a fault on "+ equipmentInfo.getControllerName(), deviceCount, notificationIntent);
			}

		}
	}



	public abstract void onFetchComplete(boolean success, DeviceDataList deviceData);

	/*
	 * onPostExecute of asynch task
	 * 
	 * @param result
	 * 
	 * @return none
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	protected void finishFetch(Void result) {


		// Reached only through onPostExecute on the UI thread, so it does not run for a cancelled
		// task. The snapshot request flag is cleared first, before any step that could throw.
		AppConfig.snapshotRequested = false;


		// Clearing progressShowing before the dismiss stops a ProgressDialogShower still inside
		// its 250 ms delay from showing the dialog after the fetch is over.
		progressShowing = false;
		if (progressDialog.isShowing()) { //if the dialog is showing
			progressDialog.dismiss(); //dismiss the dialog
		}
		
		// appInPause comes from this activity's private preferences; notifications are posted only
		// when it is true and the fetch succeeded.
		boolean appInPause = (activity.getPreferences(Activity.MODE_PRIVATE)).getBoolean("appInPause",false);
		if(appInPause && success){
			
			notifyFaults(equipmentData);
		}
		
		
	
		
		try {
			
			// PgnDataFetchTask runs only after a successful live fetch; history mode never starts
			// it.
			if (success && !historyMode){
				
				Log.i("AsyncFetchEquipmentData.onPostExecute()", "Getting PGN Data.");
				
				// A successful live fetch chains the PGN fetch, passing the device id, device addresses
				// and connection captured in the background step.
				PgnDataFetchTask pgnTask = new PgnDataFetchTask(activity, deviceId, deviceIds, connection);
				pgnTask.execute();
			}
			
						
			// After a failed live fetch, the connection held by the DeviceDataLoader singleton is
			// closed. Exceptions in this block are logged and do not keep onFetchComplete from
			// running.
			if(!success && !historyMode){
				
				Log.i("AsyncFetchEquipmentData.onPostExecute()", "Data retrieval from lib failed. Calling close()");
				
				ConnectionManager.instance().close(DeviceDataLoader.getInstance().getConnection());
				
				Log.i("AsyncFetchEquipmentData.onPostExecute()", "completed.");
			}			
				
		} catch (Exception e) {
			Log.e("AsyncFetchEquipmentData.onPostExecute()" + " exception", " "+e.toString());
		}



		// Measures the time since onPreExecute; startTime is set there only under the same timing
		// flag that is checked here.
		if(AppConfig.timingEnabled){

			long endTime = System.currentTimeMillis();

			AppConfig.faultFetchMillis = endTime-startTime;
			AppConfig.faultFetchTimed = true;


		}
		

		// Called last, after the dialog, notifications and follow-up work; equipmentData may be
		// null after a failure.
		onFetchComplete(success, equipmentData);

	}

   /**
    * Swaps the first two space-separated words before the first comma and appends the text after
    * that comma, which keeps its leading space. For example, "A B, C" returns "B A  C" with two
    * spaces. Input without a comma, or with only one word before it, throws
    * ArrayIndexOutOfBoundsException.
    */
   public String reformatTimestamp(String timestamp) {
   		String stringSplit [] = timestamp.split(",");
   		String datePieces[] = stringSplit[0].split(" ");
   		String time = stringSplit[1];
   		return datePieces[1] + " " + datePieces[0]+ " " +time;
   	}


	/**
	 * Worker-thread entry point of the AsyncTask; all the logic is in fetchInBackground.
	 */
	@Override
	protected Void doInBackground(String... params) {
		return fetchInBackground(params);
	}


	@Override
	protected void onPostExecute(Void result) {
		finishFetch(result);
	}

	/*
	 * onPreExecute of AsyncTask
	 * 
	 * @param none
	 * 
	 * @return none
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work. The timing log is cleared on every
		// run, while startTime is set only when timing is enabled.
		if (AppConfig.timingEnabled)
			startTime = System.currentTimeMillis();
		AppConfig.timingLog = "";
		SdCardChecker check = new SdCardChecker();
		boolean isSdReady = check.isStorageReady();
		if (!isSdReady) {
			// Cancelling here makes AsyncTask call onCancelled instead of onPostExecute.
			// finishFetch and onFetchComplete are then not reached, and no progress dialog is
			// scheduled.
			cancel(true);
			check.showNotMountedDialog(activity);
		} else if (!check.hasEnoughSpace()) {
			cancel(true);
			check.showLowStorageDialog(activity);
		} else {

			// set text...
			if (messageResId == -1) {
				progressDialog.setMessage(activity
						.getString(R.string.downloading_snapshot_loading_message));
			}else {
				progressDialog.setMessage(activity.getResources().getString(messageResId));
			}

			// Back cannot dismiss the dialog; it closes only when finishFetch dismisses it.
			progressDialog.setCancelable(false);

			progressShowing = true;

			// Show the dialog only if the task is still running after a short delay,
			// so it does not flash when the task finishes right away.
			Handler h = new Handler(Looper.getMainLooper());
			h.postDelayed(new ProgressDialogShower(this), 250L);
			super.onPreExecute();
		}
	}

}
