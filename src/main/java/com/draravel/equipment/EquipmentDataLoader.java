/*
 * Loads equipment report data into a DeviceDataList, either from stored history or from a live
 * device fetch that is first recorded in the history database. Live data flows from
 * DeviceDataLoader as JSON into DiagnosticRecorder as database rows, and back out through
 * DeviceLoader.loadReport, so every model here comes from loadReport. The loaded model, the
 * connection, the recorded EC id and the device addresses are kept in fields for the getters,
 * which start as null or -1 until the matching load succeeds.
 */
package com.draravel.equipment;

import android.content.Context;
import android.util.Log;

import com.draravel.connection.Connection;
import com.draravel.handlers.AppConfig;
import com.draravel.models.DeviceDataList;
import com.draravel.snapshot.DeviceLoader;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

public class EquipmentDataLoader {

    private Context context;
    private JSONObject deviceJson;
    private Connection connection = null;
    /**
     * -1 means no recorded connection; only retrieveCurrentDeviceData sets this field.
     */
    private long currentDeviceId = -1;

    public EquipmentDataLoader(Context context) {
        this.context = context;
    }
    private ArrayList<Integer> deviceAddresses;


    public ArrayList<Integer> getDeviceAddresses() {
        return deviceAddresses;
    }

    private DeviceDataList equipmentModel;

    /**
     * An id of -1 is rejected without touching the database; the result is true only when
     * loadReport returns a model, and exceptions give false.
     */
    public boolean loadHistoryItem(long ecRowID) {
        DeviceLoader deviceReader = new DeviceLoader(context);
        if (ecRowID != -1) {
            try {
                equipmentModel = deviceReader.loadReport(ecRowID);
                return equipmentModel != null ? true: false;
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        return false;
    }
    public boolean loadHistoryItemByDate(String connectionDate, String connectionTime)
    {
        DeviceLoader deviceReader = new DeviceLoader(context);
        try
        {
            long s1= System.currentTimeMillis();
            // This local shadows the field, so finding a report by date and time leaves
            // getCurrentDeviceId unchanged.
            long currentDeviceId = deviceReader
                    .findEcId(connectionDate, connectionTime);
            // Elapsed milliseconds for each step are appended to AppConfig.timingLog.
            AppConfig.timingLog+= "getHistoryItemECID : "+(System.currentTimeMillis()-s1)+"\n";
            if (currentDeviceId != -1L) {
                long s2= System.currentTimeMillis();
                equipmentModel = deviceReader.loadReport(currentDeviceId);
                AppConfig.timingLog+= "initialiseDataModels : "+(System.currentTimeMillis()-s2)+"\n";

                return equipmentModel != null? true: false;

            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }
   
    public long getCurrentDeviceId() {
        return currentDeviceId;
    }

    /**
     * Returns true only when the collected JSON has at least one key; the connection is then
     * copied from the shared DeviceDataLoader.
     */
    public boolean fetchDeviceList(String deviceAddress) {
        DeviceDataLoader deviceData = DeviceDataLoader.getInstance();
        try {
            Log.i("EquipmentDataLoader.gettingList() 1", " ");
            deviceJson = deviceData.fetchDeviceData(context, deviceAddress);
            if (deviceJson != null && deviceJson.length() > 0) {
                connection = deviceData.getConnection();
                Log.i("EquipmentDataLoader.gettingList() 2", " ");
                return true;
            }

        } catch (Exception exception) {
            Log.e("EquipmentDataLoader.gettingList() e", " " + exception.toString());
            return false;
        }
        return false;
    }

    public Connection getConnection() {
        return connection;
    }

    public DeviceDataList getEquipmentModel() {
        return equipmentModel;
    }

    /**
     * Runs the live fetch and the recording inside a history-database transaction, then rebuilds
     * the model from the stored rows.
     */
    public boolean retrieveCurrentDeviceData(String deviceAddress) {
        boolean result = true;
        boolean recorded = false;
        EquipmentHistoryDatabase.getInstance(context)
                .beginTransaction();
        try {
            long s1 = System.currentTimeMillis();
            boolean retrieveDevice = fetchDeviceList(deviceAddress);
            AppConfig.timingLog += "JSON respnose : " + (System.currentTimeMillis() - s1) + "\n";
            if (retrieveDevice == true && this.deviceJson.length() > 0) {
                DiagnosticRecorder connectionSaver = new DiagnosticRecorder(
                        context);
                // The transaction is committed right after recording and before the report is read
                // back, whether or not recording succeeded.
                recorded = connectionSaver.recordConnection(deviceJson);
                EquipmentHistoryDatabase.getInstance(context)
                        .commitTransaction();

                if (recorded) {
                    long s2 = System.currentTimeMillis();
                    // The recorder's EC id and device addresses are kept for getCurrentDeviceId
                    // and getDeviceAddresses.
                    currentDeviceId = connectionSaver.getEcId();
                    deviceAddresses = connectionSaver.getDeviceAddresses();
                    DeviceLoader deviceReader = new DeviceLoader(context);
                    equipmentModel = deviceReader.loadReport(currentDeviceId);
                    AppConfig.timingLog += "Reading from DB : " + (System.currentTimeMillis() - s2) + "\n";
                    // recorded ends true only if the data was both saved and read back into a
                    // non-null model.
                    if (equipmentModel != null)
                        recorded = true;
                    else
                        recorded = false;
                }
            }
            if (retrieveDevice == true && recorded)
                result = true;
            else
                result = false;
            // On success the method returns here and skips the final commit below; every other
            // path reaches that commit.
            if (result)
                return result;
        } catch (Exception exception) {
            Log.e("EquipmentDataLoader.retrieveCurrentDeviceData() 1", " " + exception.toString());
            result = false;
        } catch (Throwable throwable) {
            EquipmentHistoryDatabase.getInstance(context)
                    .commitTransaction();
            throw throwable;
        }
        EquipmentHistoryDatabase.getInstance(context)
                .commitTransaction();
        return result;
    }
}
