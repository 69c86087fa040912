/*
 * Rebuilds a saved diagnostic report from the equipment history database as a DeviceDataList.
 * loadReport opens the database, reads the device ids stored for the report and calls
 * loadDeviceRecord for each one. That method reads the device row and the connection row, then
 * loadFaults and loadPgns fill its fault and PGN lists, and the finished model is appended to the
 * shared devices list. dbHelper, devices and report are fields that loadReport sets, so the
 * private loaders only work once it has started. findEcId is separate and opens its own handle.
 */
package com.draravel.snapshot;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draravel.Utils.Db;
import com.draravel.handlers.AppConfig;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.LampStatusText;
import com.draravel.models.PGNDataModel;

import java.util.ArrayList;

public class DeviceLoader {
    Context context = null;
    /**
     * Set by loadReport and then read by every private loader instead of being passed as an
     * argument.
     */
    EquipmentHistoryDatabase dbHelper;
    /**
     * Collects one model per device that loaded without an exception; replaced by a new empty list
     * on each loadReport call.
     */
    ArrayList<DeviceDataModel> devices;
    DeviceDataList report;

    //Keeps the application context
    public DeviceLoader(Context con){
        context = con;
    }

    //Loads the devices of a report from the database
    public DeviceDataList loadReport(long report_id){
        dbHelper = EquipmentHistoryDatabase.getInstance(context);
        try {
            dbHelper.openReadable();
            // Both containers are rebuilt before the loop, so devices from an earlier report never
            // carry over.
            report = new DeviceDataList();
            devices = new ArrayList<DeviceDataModel>();

            ArrayList<Integer> deviceIds = dbHelper.getDeviceIds(report_id);
            // A device whose load throws is skipped inside loadDeviceRecord, so the report can
            // hold fewer devices than there are ids; with no ids the report gets an empty list
            // rather than null.
            for(int i=0;i<deviceIds.size();i++){
                loadDeviceRecord(report_id, deviceIds.get(i));
            }

            report.setDeviceList(devices);
        } catch (Exception e) {
            // Only failures outside the per-device loads, such as opening the database or reading
            // the id list, make the whole result null.
            report = null;
            e.printStackTrace();
        } finally {
            SQLiteDatabase database = (dbHelper == null ? null : dbHelper.getDatabase());
            EquipmentHistoryDatabase.closeDatabase(database);
        }
        return report;
    }

    private void loadDeviceRecord(long report_row_id, int deviceId){
        try {
            // These defaults are kept when the device query returns no rows: empty text, and zero
            // for lamps and counts.
            String make = "";
            String model = "";
            String serialNumber = "";
            int amberLamp = 0;
            int protectorLamp = 0;
            int redstopLamp = 0;
            int milLamp = 0;
            int activeFaultsCount = 0;
            int inActiveFaultsCount = 0;

            Cursor cursor = dbHelper.getDeviceCursor(report_row_id, deviceId);
            if (cursor != null && cursor.moveToFirst()) {
                // Each row overwrites the previous values, so when one device has several rows the
                // last row wins.
                do {
                    make = cursor.getString(cursor.getColumnIndex("MAKE"));
                    model = cursor.getString(cursor.getColumnIndex("MODEL"));
                    serialNumber = cursor.getString(cursor.getColumnIndex("SERIAL_NUMBER"));
                    amberLamp = cursor.getInt(cursor.getColumnIndex("AMBER_LAMP"));
                    protectorLamp = cursor.getInt(cursor.getColumnIndex("PROTECTOR_LAMP"));
                    redstopLamp = cursor.getInt(cursor.getColumnIndex("REDSTOP_LAMP"));
                    milLamp = cursor.getInt(cursor.getColumnIndex("MIL_LAMP"));
                    activeFaultsCount = cursor.getInt(cursor.getColumnIndex("ACTIVE_FAULTS"));
                    inActiveFaultsCount = cursor.getInt(cursor.getColumnIndex("INACTIVE_FAULTS"));
                } while (cursor.moveToNext());
            }
            EquipmentHistoryDatabase.closeCursor(cursor);

            Db db = Db.getInstance();
            String controller = db.getAddressName(deviceId);

            // Lamp columns are stored as integers and turned into display text with
            // LampStatusText; the controller name is looked up in Db by the device address.
            DeviceDataModel deviceDataModel = new DeviceDataModel(controller,make,model,serialNumber,LampStatusText.toText(amberLamp),
                    LampStatusText.toText(protectorLamp),LampStatusText.toText(redstopLamp),LampStatusText.toText(milLamp));
            deviceDataModel.setReportRowId(report_row_id);
            deviceDataModel.setDeviceAddress(deviceId);
            deviceDataModel.setActiveFaultsCount(activeFaultsCount);
            deviceDataModel.setInactiveFaultsCount(inActiveFaultsCount);

            // Connection details are looked up by report only, so every device of one report
            // receives the same date, time and position; with several rows the last one wins.
            Cursor connectionCursor = dbHelper.getConnectionInfo(report_row_id);
            if (connectionCursor != null && connectionCursor.moveToFirst()) {
                do {
                    deviceDataModel.setConnectionDate(connectionCursor.getString(connectionCursor.getColumnIndex("CONNECTION_DATE")));
                    deviceDataModel.setConnectionTime(connectionCursor.getString(connectionCursor.getColumnIndex("CONNECTION_TIME")));
                    deviceDataModel.setLatitude(connectionCursor.getString(connectionCursor.getColumnIndex("USER_LATITUDE")));
                    deviceDataModel.setLongitude(connectionCursor.getString(connectionCursor.getColumnIndex("USER_LONGITUDE")));
                } while (connectionCursor.moveToNext());
            }

            EquipmentHistoryDatabase.closeCursor(connectionCursor);

            deviceDataModel.setFaults(loadFaults(report_row_id,deviceId));
           deviceDataModel.setPgns(loadPgns(report_row_id,deviceId));


            // Reached only if every step above succeeded, so an exception here leaves the device
            // out of the report; loadFaults and loadPgns catch their own errors and return what
            // they have, so they do not block the add.
            devices.add(deviceDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SQLiteDatabase database = (dbHelper == null ? null : dbHelper.getDatabase());
            EquipmentHistoryDatabase.closeDatabase(database);
        }

    }
    private ArrayList<FaultsDataModel> loadFaults(long report_row_id,int deviceId){
        ArrayList<FaultsDataModel> faultCollection = new ArrayList<FaultsDataModel>();
        Cursor cursor = null;
        try {
            // Each fault row becomes a FaultsDataModel holding both the readable FMI and SPN names
            // from Db and the raw codes; if reading fails part way, the faults read so far are
            // still returned.
            cursor = dbHelper.getFaultRows(report_row_id, deviceId);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int fmi = cursor.getInt(cursor.getColumnIndex("FMI"));
                    int spn = cursor.getInt(cursor.getColumnIndex("SPN"));
                    int occurrenceCount = cursor.getInt(cursor.getColumnIndex("OCCURRENCE"));
                    String status = cursor.getString(cursor.getColumnIndex("STATUS"));
                    FaultsDataModel fault = new FaultsDataModel(Db.getInstance().getFmiName(fmi), Db.getInstance().getSpnName(spn), occurrenceCount, status, fmi, spn);
                    faultCollection.add(fault);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EquipmentHistoryDatabase.closeCursor(cursor);
            SQLiteDatabase database = (dbHelper == null ? null : dbHelper.getDatabase());
            EquipmentHistoryDatabase.closeDatabase(database);
        }
        // Never null: an empty list means there were no rows or the query failed before the first
        // row.
        return faultCollection;
    }
    private ArrayList<PGNDataModel> loadPgns(long report_row_id,int deviceId){
        ArrayList<PGNDataModel> pgnCollection = new ArrayList<PGNDataModel>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getPgnRows(report_row_id, deviceId);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("PGN_NAME"));
                    String value = cursor.getString(cursor.getColumnIndex("PGN_VALUE"));
                    String unit = cursor.getString(cursor.getColumnIndex("PGN_UNIT"));
                    // Only the name column is Base64 encoded; value and unit are used as read.
                    name = AppConfig.decodeBase64(name);
                    PGNDataModel pgn = new PGNDataModel(name, value, unit);
                    pgnCollection.add(pgn);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EquipmentHistoryDatabase.closeCursor(cursor);
            SQLiteDatabase database = (dbHelper == null ? null : dbHelper.getDatabase());
            EquipmentHistoryDatabase.closeDatabase(database);
        }
        // As with faults, an empty list stands for no rows or an early failure, and a failure part
        // way returns a partial list.
        return pgnCollection;
    }

    /**
     * Returns getMaxEcId for this date and time, or -1 if opening or the query
     * throws.
     */
    public long findEcId(String connectionDate,String connectionTime){
        long rowId = -1;
        EquipmentHistoryDatabase dbHandler;
        dbHandler = EquipmentHistoryDatabase.getInstance(context);
        try{
            // Opens its own readable handle instead of using dbHelper, so it works without a prior
            // loadReport call.
            dbHandler.openReadable();
            rowId = dbHandler.getMaxEcId(connectionDate,connectionTime);
        }   catch(Exception e) {
            e.printStackTrace();
        } finally{
            SQLiteDatabase database = (dbHandler == null ? null : dbHandler.getDatabase());
            EquipmentHistoryDatabase.closeDatabase(database);
        }
        return rowId;
    }
}
