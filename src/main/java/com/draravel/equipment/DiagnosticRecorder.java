/*
 * Turns a JSON connection report into rows of the equipment history database and reports whether
 * the write finished. recordConnection sets the database, ecId and deviceAddresses fields that the
 * private helpers use, so it must run first. insertDeviceRecord handles one device and passes its
 * fault array to insertFaults, and the counts flow back up as FaultCounts. Exceptions are caught
 * and printed, becoming null or false results.
 */
package com.draravel.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draravel.Utils.Db;
import com.draravel.handlers.AppConfig;
import com.draravel.models.FaultsDataModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records one connection: an EC_TABLE row first, then a DEVICES_TABLE row and fault rows per
 * device, then fault totals written back onto the EC row. Step timings are appended to
 * AppConfig.timingLog.
 */
public class DiagnosticRecorder
{
	private Context context;
	/**
	 * Stays -1 until recordConnection inserts the EC row; every device and fault row is keyed by
	 * it.
	 */
	private long ecId = - 1;
	private EquipmentHistoryDatabase database;
	
	/**
	 * Addresses of the devices in the latest recordConnection call, in report order. Null before
	 * the first call and replaced at the start of each call.
	 */
	private ArrayList<Integer> deviceAddresses;
	
	public DiagnosticRecorder(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Inserts one DEVICES_FAULTS_TABLE row per fault and counts statuses along the way, then
	 * stores the device's totals through updateDevice. Any status other than "active" (ignoring
	 * case) counts as inactive. Returns null if a field is missing or an insert throws; rows
	 * already written stay.
	 */
	private FaultCounts insertFaults(JSONArray faults, int deviceId, boolean isComm)
	{
		try
		{
			ArrayList<FaultsDataModel> faultModels = new ArrayList<FaultsDataModel>();

			int activeCount = 0;
			int inactiveCount = 0;

			long startTime = System.currentTimeMillis();
			long startingTime = startTime;
			
			for (int i = 0; i < faults.length(); i++)
			{
				JSONObject fault = faults.getJSONObject(i);
				
				String status = fault.getString("status");
				if (status.equalsIgnoreCase("active"))
				{
					activeCount++;
				}
				else
				{
					inactiveCount++;
				}
				
				// The FMI and SPN names are looked up through the Db singleton from the fault's
				// numbers.
				FaultsDataModel faultModel = new FaultsDataModel(
						Db.getInstance().getFmiName(fault.getInt("FMI")), 
						Db.getInstance().getSpnName(fault.getInt("SPN")), 
						fault.getInt("occurrenceCount"), 
						fault.getString("status"), 
						fault.getInt("FMI"), 
						fault.getInt("SPN")
					);
				
				ContentValues faultCv = new ContentValues();
				faultCv.put("EC_ID", ecId);
				faultCv.put("DEVICE_ID", deviceId);
				faultCv.put("FMI", fault.getInt("FMI"));
				faultCv.put("SPN", fault.getInt("SPN"));
				faultCv.put("OCCURRENCE", fault.getInt("occurrenceCount"));
				faultCv.put("STATUS", fault.getString("status"));
				
				startTime = System.currentTimeMillis();
				database.insertRow("DEVICES_FAULTS_TABLE", faultCv);
				AppConfig.timingLog += "Fault " + i + " time : " + (System.currentTimeMillis() - startTime) + "\n";
				
				faultModels.add(faultModel);
			}

			// Counts are marked unknown when the device data could not be retrieved
			if (isComm == false)
			{
				// The fault rows were still inserted; only the stored totals change. For example,
				// a device with two active and one inactive fault and an error status is saved as
				// -1 and -1.
				activeCount = -1;
				inactiveCount = -1;
			}
			
			long endingTime = System.currentTimeMillis();
			AppConfig.timingLog += "Total Faults insertion : " + (endingTime - startingTime) +"\n";
			startingTime = endingTime;
			
			ContentValues faultDeviceCv = new ContentValues();
			faultDeviceCv.put("ACTIVE_FAULTS", activeCount);
			faultDeviceCv.put("INACTIVE_FAULTS", inactiveCount);
			
			database.updateDevice(ecId, deviceId, faultDeviceCv);
			
			endingTime = System.currentTimeMillis();
			AppConfig.timingLog += "Faults count update : " + (endingTime - startingTime) + "\n\n";
			
			return new FaultCounts(activeCount, inactiveCount);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Writes the DEVICES_TABLE row for one device, then hands its faults to insertFaults. The
	 * address is added to deviceAddresses before any insert, so it stays listed even if a later
	 * step throws and null is returned.
	 */
	private FaultCounts insertDeviceRecord(JSONObject data, JSONObject location)
	{
		try
		{
			long startingTime = System.currentTimeMillis();
			
			String model = data.getString("model");
			String serialNumber = data.getString("serialNumber");
			String make = data.getString("make");
			int  deviceId =  data.getInt("deviceAddress");
			
			deviceAddresses.add(deviceId);
			
			ContentValues deviceCv = new ContentValues();
			deviceCv.put("EC_ID", ecId);
			deviceCv.put("DEVICE_ID", deviceId);
			deviceCv.put("MAKE", make);
			deviceCv.put("MODEL", model);
			deviceCv.put("SERIAL_NUMBER", serialNumber);
			
			database.insertRow("DEVICES_TABLE", deviceCv);
			
			long endingTime = System.currentTimeMillis();
			AppConfig.timingLog += "Device "+ deviceId +" insertion : " + (endingTime - startingTime) + "\n";
			startingTime = endingTime;
			
			// Address 0 also writes the equipment summary table and saves its make, model and
			// serial as the last connected equipment in the default shared preferences.
			if (deviceId == 0)
			{
				ContentValues equipCv = new ContentValues();
				equipCv.put("MAKE", make);
				equipCv.put("SERIAL_NUMBER", serialNumber);
				equipCv.put("MODEL", model);
				
				database.insertIgnore("EQUIP_DEVICES_TABLE", equipCv);
				
				endingTime = System.currentTimeMillis();
				AppConfig.timingLog += "History summary insertion : " + (endingTime - startingTime) + "\n";
				
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("lastconnectedMake", make);
				editor.putString("lastconnectedModel", model);
				editor.putString("lastconnectedSerial", serialNumber);
				editor.commit();
			}
			
			// "Success" and any unrecognised status keep isComm true; only "Error" (ignoring case)
			// marks the counts as unknown.
			boolean isComm = true;
			
			if (data.getString("Retrievalstatus").equalsIgnoreCase("Success"))
			{
				isComm = true;
			}
			else if (data.getString("Retrievalstatus").equalsIgnoreCase("Error"))
			{
				isComm = false;
			}
			
			JSONArray faults = data.getJSONArray("faults");
			return insertFaults(faults, deviceId, isComm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public long getEcId()
	{
		return ecId;
	}

	/**
	 * Returns true once the EC step and the device loop finish without throwing, including when
	 * ecId is -1 and no devices are written. Returns false on any exception, and rows already
	 * inserted stay.
	 */
	public boolean recordConnection(JSONObject data)
	{	
		database = EquipmentHistoryDatabase.getInstance(context);
		try
		{
			long startingTime = System.currentTimeMillis();
			
			JSONArray deviceDatas = data.getJSONArray("DEVICES_DATA");
			JSONObject userInfo = data.getJSONObject("USER_INFO");
			JSONObject location = userInfo.getJSONObject("location");
			
			deviceAddresses = new ArrayList<Integer>();
			
			// Drops any zero that follows a space, so "a 07" is stored as "a 7".
			String date = location.getString("Date").replace(" 0", " ");
			
			ContentValues equip = new ContentValues();
			equip.put("CONNECTION_DATE", date);
			equip.put("CONNECTION_TIME", location.getString("Time"));
			equip.put("USER_LATITUDE", location.getString("Latitude"));
			equip.put("USER_LONGITUDE", location.getString("Longitude"));
			
			ecId = database.insertRow("EC_TABLE", equip);
			
			long endingTime = System.currentTimeMillis();
			AppConfig.timingLog += "insertInto to DB : " + (endingTime - startingTime) + "\n\n";

			int totalActiveFaults = 0;
			int totalInactiveFaults = 0;
			
			// Devices are recorded only when the EC insert returned an id other than -1.
			if (ecId != -1)
			{
				for (int i = 0; i < deviceDatas.length(); i++)
				{
					JSONObject deviceData = (JSONObject)deviceDatas.get(i);
					// A null result from a failed device makes the next line throw.
					// recordConnection then returns false and skips the EC totals.
					FaultCounts faultCounts = insertDeviceRecord(deviceData, location);
					
					// Negative counts mark unknown devices and are left out of the totals. For
					// example, devices with 3/1 and -1/-1 give totals of 3 and 1.
					if (faultCounts.getActiveCount() >= 0)
					{
						totalActiveFaults += faultCounts.getActiveCount();
					}
					
					if (faultCounts.getInactiveCount() >= 0)
					{
						totalInactiveFaults +=faultCounts.getInactiveCount();
					}	
				}
				
				startingTime = System.currentTimeMillis();
				
				ContentValues equipCv = new ContentValues();
				equipCv.put("ACTIVE_FAULTS", totalActiveFaults);
				equipCv.put("INACTIVE_FAULTS", totalInactiveFaults);
				
				database.updateEc(ecId, equipCv);
				
				endingTime = System.currentTimeMillis();
				AppConfig.timingLog += "updating Faults count (EC) : " + (endingTime - startingTime) + "\n";
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the field's own list rather than a copy.
	 */
	public ArrayList<Integer> getDeviceAddresses()
	{
		return deviceAddresses;
	}
}
