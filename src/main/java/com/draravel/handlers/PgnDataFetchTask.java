/*
 * For each supported device id, fetchPgnParameters asks the Connection for a fixed list of PGN
 * parameter ids and parses each non-empty reply into parameterArray. storePgnData then writes each
 * element of array-valued parameters as a PGN_TABLE row tagged with ecId and the device id. The
 * failed flag links the two: once a fetch throws, doInBackground skips fetching and storing for
 * that device and every later one. AppConfig.pgnFetchRunning is true while the fetch runs.
 * onPostExecute clears it, closes the connection held by DeviceDataLoader and broadcasts
 * PGNBROADCASTRECEIVER with the ecId.
 */
package com.draravel.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.draravel.connection.Connection;
import com.draravel.connection.ConnectionManager;
import com.draravel.equipment.DeviceDataLoader;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.valueTypes.ArrayValue;
import com.draravel.valueTypes.JSONToValue;
import com.draravel.valueTypes.Parameter;
import com.draravel.valueTypes.StructureValue;
import com.draravel.valueTypes.Value;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the PGN parameters of the connected devices and stores them in the database
 * 
 */

public class PgnDataFetchTask extends AsyncTask<String, Void, Void> {

	/**
	 * Reset at the start of doInBackground and set to true by fetchPgnParameters on the first
	 * getParameter or parse exception.
	 */
	Boolean failed = false;
	private Context context = null;
	private ArrayList<Integer> deviceIds;
	private long ecId;
	/**
	 * Rebuilt for each device by fetchPgnParameters and read straight afterwards by storePgnData,
	 * or reset to empty for unsupported devices.
	 */
	private JSONArray parameterArray;
	private Connection connection;
	/**
	 * Each id is requested once for each supported device, in this order.
	 */
	private static final long[] pgnParameterIds = new long[]{65263,65262,65253,65244,65248,65251,65276,65257,65203,65202,65217,65212,65207,65242};
	private long startTime;
	
	private EquipmentHistoryDatabase database;
	/**
	 * Creates a new PgnDataFetchTask
	 * @param context - Context
	 * @param ecId - ecId of the current equipment
	 * @param deviceIds - list of all devices connected to the current equipment
	 * @param connection - connection instance
	 */
	public PgnDataFetchTask(Context context, long ecId, ArrayList<Integer> deviceIds, Connection connection) {
		this.ecId = ecId;
		this.deviceIds = deviceIds;
		this.connection = connection;
		this.context = context;
	}
	
	private void storePgnData(JSONArray pgnArray, int deviceId)
	{
		try {
			// The database instance is fetched the first time it is needed and then reused for the
			// remaining devices.
			if(database == null) {
				database = EquipmentHistoryDatabase.getInstance(context);
			}
				// All rows for one device are inserted inside one transaction, and the commit in
				// finally runs even when a later entry throws.
				database.beginTransaction();

				for (int i = 0; i < pgnArray.length(); i++) {
					JSONObject jsonPGN = pgnArray.getJSONObject(i);
					Parameter parameter = JSONToValue.instance().convert(jsonPGN.toString(), Parameter.class);
					Value parametervalue = parameter.value;
					Log.d("AsyncFetchDevicePGNData.initPGNDatabase()", parameter + " : " + parametervalue);
						// Only array values are stored, and each element is cast to a structure
						// that must hold name, value and units. Parameters of any other value type
						// are skipped.
						if (parametervalue instanceof ArrayValue) {
						ArrayValue value = (ArrayValue) parametervalue;
						for (int j = 0; j < value.value.length; j++) {
							StructureValue structure = (StructureValue) value.value[j];
							ContentValues contentValues = new ContentValues();
							contentValues.put("EC_ID", ecId);
							contentValues.put("DEVICE_ID", Integer.toString(deviceId));
							// The name is stored Base64-encoded through AppConfig.encodeBase64,
							// while the value and units are stored as plain strings.
							contentValues.put("PGN_NAME", AppConfig.encodeBase64(structure.value.get("name").asString()));
							String pgnValue = structure.value.get("value").asString();
							// Curly braces are stripped from the value, so "{12}" is stored as
							// "12".
							if(pgnValue.contains("{") || pgnValue.contains("}")){
								pgnValue = pgnValue.replace("{", "");
								pgnValue = pgnValue.replace("}", "");
							}
							contentValues.put("PGN_VALUE", pgnValue);
							contentValues.put("PGN_UNIT", structure.value.get("units").asString());
							database.insertRow("PGN_TABLE", contentValues);						
						}
					}
				}
		} 
		catch (Exception e) {
			Log.e("AsyncFetchDevicePGNData.initPGNDatabase() exception", " " + e.toString());
		}
		finally
		{
			database.commitTransaction();
		}
	}
	
	private boolean isDeviceTypeSupported(int deviceId)
	{
		if(deviceId == 0 || deviceId == 1 || deviceId == 27 || deviceId == 170)
			return true;
		else
			return false;
	}

	/**
	 * Retrieves and stores the PGN data of each supported device
	 */
	@Override
	protected Void doInBackground(String... params) {

		try {		
			// pgnFetchRunning stays true for the whole fetch and is cleared in onPostExecute.
			AppConfig.pgnFetchRunning = true;
			if(AppConfig.logEnabled){
				// When logEnabled is set, the fetch waits 20 seconds before contacting any device.
				SystemClock.sleep(20000);
			}
			failed = false;
			for(int i = 0; i < deviceIds.size();i++)
			{
				if (isDeviceTypeSupported(deviceIds.get(i))) {
						// failed is checked both before and after fetchPgnParameters, so
						// parameters from a device whose fetch threw are never stored.
						if(failed == false) {
							fetchPgnParameters(deviceIds.get(i));
							if (failed == false){
								storePgnData(parameterArray,deviceIds.get(i));
							}
						}					
				} else {
							// Unsupported device ids are neither fetched nor stored, and only
							// reset parameterArray.
							parameterArray = new JSONArray();
				}	
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * retrieve Pgn parameters
	 */
	public void fetchPgnParameters(int deviceId)
	{
		try {				
		// The array is reset for each device, so entries from the previous device are not stored
		// again.
		parameterArray = new JSONArray();
		for(int j=0;j<pgnParameterIds.length;j++)
			{
					try {
							Log.d("AsyncFetchDevicePGNData.pgnDataRetrieval() getParameter() in", deviceId + " " +pgnParameterIds[j]);
							String pgnParameter = connection.getParameter(deviceId, pgnParameterIds[j]);
							Log.d("AsyncFetchDevicePGNData.pgnDataRetrieval() getParameter() out", " " + pgnParameter);

							// Null replies, empty replies and the literal text "null" are logged
							// and skipped without setting failed. Only exceptions count as
							// failures.
							if (pgnParameter != null && !(pgnParameter.equals("")) && !(pgnParameter.equals("null"))) {
								JSONObject jsonObjectPGN = new JSONObject(pgnParameter);
								parameterArray.put(jsonObjectPGN);
							}	
							else
							{
								Log.d("AsyncFetchDevicePGNData.pgnDataRetrieval() getParameter()", "empty");
							}
						} 
					catch (Exception e1) {
						
							Log.e("AsyncFetchDevicePGNData.pgnDataRetrieval() getParameter() exception", " " + e1.toString());
							// The first exception ends the loop for this device, so the remaining
							// parameter ids are not requested.
							failed = true;
							
						return;
					}
					finally
					{
						EquipmentHistoryDatabase.getInstance(context).commitTransaction();
					}
	
			}	
		}catch (Exception e) {
				Log.e("AsyncFetchDevicePGNData.pgnDataRetrieval() getParameter() exception2", " " + e.toString());
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		
		// The flag is cleared before the connection is closed and the broadcast is sent.
		AppConfig.pgnFetchRunning = false;
		if(AppConfig.timingEnabled){
			AppConfig.pgnFetchMillis = System.currentTimeMillis() - startTime;
			AppConfig.pgnFetchTimed = true;
		}
		
		try {
			// close connection
			Log.i("AsyncFetchDevicePGNData.onPostExecute()", "ConnectionManager.close()");
			// An exception from closing is only logged, and the broadcast below is still sent.
			ConnectionManager.instance().close( DeviceDataLoader.getInstance().getConnection()); 
		} catch (Exception e) {
			Log.e("AsyncFetchDevicePGNData.onPostExecute()", " " + e.toString());
		}
		 // Lets the receivers know the PGN data fetch is complete
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("PGNBROADCASTRECEIVER");
		// Receivers match on the action string and read the equipment id from the "ECID" extra.
		broadcastIntent.putExtra("ECID", ecId);
		context.sendBroadcast(broadcastIntent);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(AppConfig.timingEnabled){
			// startTime is set only under this flag, and onPostExecute computes the elapsed
			// milliseconds only under the same flag.
			startTime = System.currentTimeMillis();
		}
	}
	
}
