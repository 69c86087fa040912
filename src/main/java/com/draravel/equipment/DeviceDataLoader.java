/*
 * Opens a diagnostic connection for a device address and returns the fault data collected over it
 * as JSON, keeping the opened connection for later callers. One shared instance is used.
 * fetchDeviceData unpacks the j1939.cbf resource, chooses a real or mock connection string from
 * AppConfig.offlineMode, opens it through ConnectionManager and, if the connection is valid, hands
 * it to FaultDataCollector. getConnection returns whatever the last fetch opened, so read it after
 * fetchDeviceData.
 */
package com.draravel.equipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draravel.Utils.Resources;
import com.draravel.connection.Connection;
import com.draravel.connection.ConnectionManager;
import com.draravel.handlers.AppConfig;

import org.json.JSONObject;

public final class DeviceDataLoader {

    private static DeviceDataLoader instance;
    private Context context;
    private Connection connection = null;

    private DeviceDataLoader() {

    }

    /**
     * Lazily creates the shared instance on the first call, without synchronization.
     */
    public static DeviceDataLoader getInstance() {
        if (instance == null) {
            instance = new DeviceDataLoader();
        }
        return instance;

    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Returns null when the connection cannot be opened, is not valid, or any step throws;
     * exceptions are logged, not rethrown.
     */
    public JSONObject fetchDeviceData(Context context, String deviceAddress) {
        String connectionString = "";
        JSONObject jsonObj = null;
        try {

            // Get application context and unpack resource
            Resources.setContext(context.getApplicationContext());
            this.context = context;
            String cbfPath = Resources.unpackResource("j1939.cbf");
            Log.i("DeviceData.getDevices() 1", " " + cbfPath);

            // Online mode saves the address in the default shared preferences under
            // "pairedDeviceAddress" and in AppConfig before building the connection string.
            if (AppConfig.offlineMode == false) {
                SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("pairedDeviceAddress",
                        deviceAddress);
                editor.commit();
                AppConfig.pairedDeviceAddress = deviceAddress;
                // The real connection string joins the driver name and the unpacked cbf file path
                // with a colon.
                connectionString = "elm327bluetooth" + ":" + cbfPath;
            } else {
                connectionString = "mock";
                AppConfig.pairedDeviceAddress = deviceAddress;
                // Looper.prepare throws if the thread already has a looper; that failure is only
                // logged, so repeated offline fetches on one thread still go on.
                try {
                    Looper.prepare();
                } catch (Exception ex) {
                    Log.e("DeviceData.getDevices() 3", " " + ex.toString());
                }
            }

            if (connectionString.length() > 0) {
                Log.d("DeviceData.getDevices() 4", " " + connectionString);
                Log.d("DeviceData.getDevices() 5", " " + AppConfig.pairedDeviceAddress);

                // The mock connection is opened with a one-element array holding null instead of
                // the paired address.
                if (connectionString.equalsIgnoreCase("mock")) {
                    connection = ConnectionManager.instance().open(this.context.getApplicationContext(),
                            connectionString, new String[]{null});
                } else {
                    connection = ConnectionManager.instance().open(this.context.getApplicationContext(),
                            connectionString, AppConfig.pairedDeviceAddress);
                }

                Log.d("DeviceData.getDevices() 7", connection == null ? "Not Available" : "Available");
                // The connection field keeps the opened object even when it is invalid, so
                // getConnection can return an unusable connection after a failed fetch.
                if (connection != null && connection.isValid()) {
                    FaultDataCollector faultDataCollector = new FaultDataCollector();
                    jsonObj = faultDataCollector.collectFaultData(connection, this.context);
                } else {
                    Log.e("DeviceData.getDevices() 8", "Connection failed.");
                }
            } else {

                Log.e("DeviceData.getDevices() 9", "Connection failed 2.");
            }
        } catch (Exception ex) {
            Log.e("DeviceData.getDevices() 10", " " + ex.toString());
        }
        return jsonObj;
    }
}
