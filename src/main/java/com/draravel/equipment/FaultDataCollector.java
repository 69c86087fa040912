/*
 * Collects fault information from every device reported by an open connection and builds one JSON
 * object with the devices and the phone's context. collectFaultData first clears faults when
 * AppConfig asks for it. It then parses the device list from getDevices, calls getFaults for each
 * device address and merges the lamp states, retrieval status and fault list into that device's
 * object. The devices go into an array stored under "DEVICES_DATA", and addUserInfo adds
 * "USER_INFO" with location, date, time and handset details. The connection, context and JSON
 * objects are fields reset at the start of each collection, so calls on one instance must not
 * overlap.
 */
package com.draravel.equipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draravel.connection.Connection;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.GPSTracker;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// LOGIC TO RECEIVE QUERIED DATA FROM THE CONNECTED DEVICE
public class FaultDataCollector {

    private Connection connection;
    private Context context;

    /**
     * Holds the device object being filled in the loop; it is overwritten for each device.
     */
    private JSONObject currentDevice;
    private JSONObject userInfo;
    private JSONArray devicesArray;


    // FUNCTION TO ADD BASIC USER-INFO WHICH HAS DEVICE MODEL DETAILS
    private void addUserInfo() {

        JSONObject locationObject = new JSONObject();
        JSONObject deviceObject = new JSONObject();
        JSONObject userObject = new JSONObject();
        try {

            // Each builder catches its own exceptions and returns a partly filled object, so
            // USER_INFO is still added when one of them fails.
            locationObject = buildLocationJson();
            deviceObject = buildDeviceJson();
            userObject.put("location", locationObject);
            userObject.put("device_info", deviceObject);
            userInfo.put("USER_INFO", userObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Latitude and Longitude are empty strings unless automatic region is on (default true), the
     * handset has all three location features and GPSTracker can get a location.
     */
    private JSONObject buildLocationJson() {
        JSONObject locationObject = new JSONObject();
        final String FORMAT_DATE = "MMMM dd, yyyy";
        final String FORMAT_TIME = "hh:mm aa";
        try {
            SimpleDateFormat dateFormat = null;
            SimpleDateFormat timeFormat = null;
            String lat = "";
            String lon = "";
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);

            boolean isAuto = prefs.getBoolean(
                    "pref_region_automatic", true);
            boolean hasLocation = isAuto
                    && context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_LOCATION)
                    && context
                    .getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                    && context
                    .getPackageManager()
                    .hasSystemFeature(
                            PackageManager.FEATURE_LOCATION_NETWORK);

            if (hasLocation) {

                GPSTracker gps = new GPSTracker(this.context);
                // check if GPS enabled
                if (gps.canGetLocation()) {

                    lat = Double.toString(gps.getLatitude()); // returns
                    // latitude
                    lon = Double.toString(gps.getLongitude());
                }
                locationObject.put("Latitude", lat);
                locationObject.put("Longitude", lon);
            } else {
                locationObject.put("Latitude", "");
                locationObject.put("Longitude", "");
            }
            Calendar calendar = Calendar.getInstance();
            dateFormat = new SimpleDateFormat(FORMAT_DATE, Locale.ENGLISH);
            String connDate = dateFormat.format(calendar.getTime());
            timeFormat = new SimpleDateFormat(FORMAT_TIME, Locale.ENGLISH);
            String connTime = timeFormat.format(calendar.getTime());
            // The time is stored lower-case, e.g. "09:30 pm", and the date uses the full English
            // month name; these match the patterns FaultsDatabase and the history comparators
            // parse.
            connTime = connTime.toLowerCase(Locale.ENGLISH);
            locationObject.put("Date", connDate);
            locationObject.put("Time", connTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationObject;
    }

    private JSONObject buildDeviceJson() {
        JSONObject deviceObject = new JSONObject();
        try {

            deviceObject.put("Make", Build.MANUFACTURER);
            deviceObject.put("Brand", Build.BRAND);
            deviceObject.put("Model", Build.MODEL);
            deviceObject.put("Product", Build.PRODUCT);
            deviceObject.put("Build", Build.DISPLAY);
            // OS Version is the integer API level, not a release name.
            deviceObject.put("OS Version", Build.VERSION.SDK_INT);
            deviceObject.put("Version", getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObject;
    }

    /**
     * Returns the package versionName, or an empty string if the lookup throws.
     */
    private String getAppVersion() {
        String version = "";
        try {

            PackageInfo info =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    // FUNCTION TO COLLECT FAULT INFORMATION FROM THE CONNECTED DEVICES
    public JSONObject collectFaultData(Connection connection, Context context) {

        EquipmentHistoryDatabase.getInstance(this.context).commitTransaction();


        this.connection = connection;
        this.context = context;
        // Fresh objects on each call keep data from an earlier collection from carrying over.
        userInfo = new JSONObject();
        devicesArray = new JSONArray();


        // Any exception, such as an unparsable device or fault string or a lamp key missing from a
        // faults object, makes the whole result null.
        try {
            // When a device id is set, faults are cleared before reading. clearAllDeviceFaults clears every
            // id in listedDeviceIds; clearOneDeviceFaults clears only clearFaultsDeviceId.
            if (AppConfig.clearFaultsDeviceId != -1) {
                Log.d("EquipmentConnection.getFaultData() 1", " " + AppConfig.clearFaultsDeviceId);
                if (AppConfig.clearAllDeviceFaults) {
                    // Each id in AppConfig.listedDeviceIds is cleared in turn;
                    // clearAllDeviceFaults takes priority when both flags are set.
                    for (Integer integerId : AppConfig.listedDeviceIds) {
                        Log.d("EquipmentConnection.getFaultData() 2", "clearFaults() " + integerId);
                        this.connection.clearFaults(integerId);
                        Log.d("EquipmentConnection.getFaultData() 4", "clearFaults() ended.");
                    }
                } else if (AppConfig.clearOneDeviceFaults) {
                    Log.d("EquipmentConnection.getFaultData() 3", "clearFaults() " + AppConfig.clearFaultsDeviceId);
                    this.connection.clearFaults(AppConfig.clearFaultsDeviceId);
                    Log.d("EquipmentConnection.getFaultData() 5", "clearFaults() ended.");

                }
                // Both flags are reset once a device id is set, even if neither was on, so the next
                // collection does not clear again.
                AppConfig.clearAllDeviceFaults = false;
                AppConfig.clearOneDeviceFaults = false;
            }

            Log.d("EquipmentConnection.getFaultData() 6", "getDevices() begin.");
            String devicesString = this.connection.getDevices();
            Log.d("EquipmentConnection.getFaultData() 7", "getDevices() end. " + devicesString);
            JSONObject devicesObject = new JSONObject(devicesString);

            // The device list must hold a "devices" array whose elements each have an integer
            // "deviceAddress". The empty devicesArray is attached to userInfo next and filled in
            // the loop; the same array object is stored, so devices added later still appear under
            // DEVICES_DATA.
            JSONArray jsonArray = devicesObject.getJSONArray("devices");
            // update the userInfo
            this.userInfo.accumulate("DEVICES_DATA", this.devicesArray);

            for (int j = 0; j < jsonArray.length(); j++) {
                this.currentDevice = jsonArray.getJSONObject(j);
                Log.d("EquipmentConnection.getFaultData() 8", "getFaults() begin.");
                String faultsString = this.connection.getFaults(this.currentDevice.getInt("deviceAddress"));
                Log.d("EquipmentConnection.getFaultData() 9", "getFaults(" + j + ") end. " + faultsString);
                JSONObject faultsObject = new JSONObject(faultsString);

                // The four lamp values and Retrievalstatus are copied as they are into the device
                // object, replacing any keys of the same name from the device list.
                currentDevice.put("AmberWarningLamp", faultsObject.get("AmberWarningLamp"));
                currentDevice.put("ProtectLamp", faultsObject.get("ProtectLamp"));
                currentDevice.put("RedStopLamp", faultsObject.get("RedStopLamp"));
                currentDevice.put("MalfunctionIndicatorLamp", faultsObject.get("MalfunctionIndicatorLamp"));

                currentDevice.put("Retrievalstatus", faultsObject.get("Retrievalstatus"));

                // isNull is true for both a missing and a JSON null "faults" entry, so every
                // device ends with a faults array, empty in those cases.
                if (faultsObject.isNull("faults")) {
                    currentDevice.put("faults", new JSONArray());
                } else {
                    currentDevice.put("faults", faultsObject.getJSONArray("faults"));
                }
                // update the userInfo
                devicesArray.put(currentDevice);
            }
            // User info is added only after every device has been read; the result's top-level
            // keys are DEVICES_DATA and USER_INFO.
            addUserInfo();
        } catch (Exception ex) {
            userInfo = null;
            Log.e("EquipmentConnection.getFaultData() 10", " " + ex.toString());
        }
        return userInfo;
    }
}
