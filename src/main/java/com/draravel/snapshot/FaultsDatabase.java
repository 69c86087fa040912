/*
 * Manages a single SQLite helper over the "FaultsInfoDB" database, creating the history tables on
 * first open and answering two read queries. EC_TABLE holds one row per connection keyed by an
 * autoincrement EC_ID, and the devices, faults and PGN tables link back to it through their EC_ID
 * column. EQUIP_DEVICES_TABLE is keyed by make, model and serial number. hasEquipmentDevices and
 * getLatestFault each open a readable database, close their cursor and close the database in a
 * finally block through EquipmentHistoryDatabase.closeDatabase.
 */
package com.draravel.snapshot;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.draravel.handlers.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// DATABASE OPERATIONS OF EQUIPMENT HISTORY
public class FaultsDatabase extends SQLiteOpenHelper {

    public static String appDirectory = "/Android/data/com.draravel.faultadvisor";
    public static String appFolderName = "faultadvisor";

    public static String databasesFolder = "Databases";
    /**
     * Evaluated once at class load: <external storage
     * root>/Android/data/com.draravel.faultadvisor/faultadvisor/Databases.
     */
    public static final String dataDirectory = Environment.getExternalStorageDirectory() +
            appDirectory + File.separator + appFolderName + File.separator + databasesFolder;
    /**
     * One helper is shared, and the context passed on the first getInstance call is the one kept.
     */
    private static FaultsDatabase instance;
    private Context context = null;
    /**
     * Set only in onCreate; createTables reads it and is called only from there.
     */
    private SQLiteDatabase database;

    private FaultsDatabase(Context context) {
        super(context, "FaultsInfoDB", null, 1);
        this.context = context;
    }

    public static FaultsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FaultsDatabase(context);
        }
        return instance;
    }

    /**
     * Converts a long date to the short month form without a leading zero on the day
     */
    private String formatDate(String connectionDate) {
        SimpleDateFormat longDateFormat;
        SimpleDateFormat shortDateFormat;
        String shortDate = "";
        try {
            longDateFormat = new SimpleDateFormat("MMMM dd, yyyy",
                    Locale.ENGLISH);
            shortDateFormat = new SimpleDateFormat("MMM dd, yyyy",
                    Locale.ENGLISH);
            Date date = longDateFormat.parse(connectionDate);
            shortDate = shortDateFormat.format(date);
            // Removing " 0" drops the day's leading zero, so "Mar 05, yyyy" becomes "Mar 5, yyyy";
            // an unparsable input returns the empty string.
            shortDate = shortDate.replace(" 0", " ");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return shortDate;
    }

    private void createTables() {

        // "if not exists" lets these statements run on an existing schema without error; an SQL
        // error is logged and table creation stops at the failing statement.
        try {
            // AUTOINCREMENT gives each stored connection a new, larger id, which getLatestFault
            // depends on through MAX(EC_ID).
            database.execSQL("create table if not exists EC_TABLE (EC_ID INTEGER primary key autoincrement," +
                    "AMBER_LAMP INT," +
                    "PROTECTOR_LAMP INT," +
                    "REDSTOP_LAMP INT," +
                    "MIL_LAMP INT," +
                    "CONNECTION_DATE TEXT," +
                    "CONNECTION_TIME TEXT," +
                    "USER_LATITUDE TEXT," +
                    "USER_LONGITUDE TEXT," +
                    "ACTIVE_FAULTS INT," +
                    "INACTIVE_FAULTS INT);");

            database.execSQL("create table if not exists DEVICES_TABLE (EC_ID INT," +
                    "DEVICE_ID TEXT," +
                    "MAKE TEXT," +
                    "MODEL TEXT," +
                    "SERIAL_NUMBER TEXT," +
                    "AMBER_LAMP INT," +
                    "PROTECTOR_LAMP INT," +
                    "REDSTOP_LAMP INT," +
                    "MIL_LAMP INT," +
                    "ACTIVE_FAULTS INT," +
                    "INACTIVE_FAULTS INT);");

            database.execSQL("create table if not exists DEVICES_FAULTS_TABLE (EC_ID INT," +
                    "DEVICE_ID TEXT," +
                    "FMI INT," +
                    "SPN INT," +
                    "OCCURRENCE INT," +
                    "STATUS TEXT);");


            database.execSQL("create table if not exists PGN_TABLE (EC_ID INT," +
                    "DEVICE_ID TEXT," +
                    "PGN_NAME TEXT," +
                    "PGN_VALUE TEXT," +
                    "PGN_UNIT TEXT);");

            // The composite primary key rejects a second row with the same make, model and serial
            // number.
            database.execSQL("create table if not exists EQUIP_DEVICES_TABLE ( " +
                    "MAKE TEXT NOT NULL, " +
                    "SERIAL_NUMBER TEXT NOT NULL," +
                    "MODEL TEXT," +
                    "EC_NAME TEXT DEFAULT '', " +
                    "EC_DESC TEXT DEFAULT '', " +
                    "PRIMARY KEY ( MAKE , MODEL, SERIAL_NUMBER ) " +
                    ");");

        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }
    }

    public void closeDb(SQLiteDatabase db) {
        EquipmentHistoryDatabase.closeDatabase(db);
    }

    /**
     * Returns true when EQUIP_DEVICES_TABLE has at least one row; a failed query leaves the count
     * at 0 and gives false.
     */
    public boolean hasEquipmentDevices() {
        SQLiteDatabase db = null;
        boolean flag = false;
        int rowCount = 0;
        try {
            Cursor c = null;
            try {
                db = getReadableDatabase();
                String query = "SELECT * FROM EQUIP_DEVICES_TABLE";
                String selectionArgs[] = null;
                c = db.rawQuery(query, selectionArgs);
                if (c != null) {
                    c.moveToFirst();
                    rowCount = c.getCount();
                } else {
                    // Returning here still runs the finally block, so the database is closed.
                    return false;
                }
            } catch (Exception exception) {
                Log.e("exp-1", " " + exception.toString());
            }
            if (c != null) {
                try {
                    if (!c.isClosed()) {
                        c.close();
                        c = null;
                    }
                } catch (Exception ex) {
                    Log.e("cursor--2", " exp : " + ex.toString());
                }
            }
        } finally {
            closeDb(db);
        }
        if (rowCount > 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * Returns the newest connection only when AppConfig.isDateToday accepts its display text,
     * otherwise null.
     */
    public FaultHistoryItem getLatestFault() {
        SQLiteDatabase db = null;
        FaultHistoryItem historyItem = null;
        try {
            Cursor cursor = null;
            try {
                db = getReadableDatabase();
                String query = "select EC_ID,CONNECTION_DATE,CONNECTION_TIME from EC_TABLE where " +
                        "EC_ID=(SELECT MAX(EC_ID) FROM EC_TABLE)";
                cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    // A new cursor counts as before the first row even when it is empty; with no
                    // rows the reads below throw, the exception is logged and null is returned.
                    if (cursor.isBeforeFirst()){
                    cursor.moveToFirst();
                        String ec_ID = cursor.getString(cursor.getColumnIndex("EC_ID"));
                        String connectionDate = cursor.getString(cursor
                                .getColumnIndex("CONNECTION_DATE"));
                        String connectionTime = cursor.getString(cursor
                                .getColumnIndex("CONNECTION_TIME"));
                        // The display text joins the short date and the stored time, as in "Mar 5,
                        // yyyy - 09:30 pm".
                        String displayText = formatDate(connectionDate) + " - " + connectionTime;
                        if (AppConfig.isDateToday(displayText)) {
                            historyItem = new FaultHistoryItem(context, ec_ID,
                                    connectionDate, connectionTime, displayText);
                        } else {
                            historyItem = null;
                        }
                    } else {
                        historyItem = null;
                    }
                } else {
                    return null;
                }
            } catch (Exception exception) {
                Log.e("DatabaseHelper", "Exception-1 : " + exception.toString());
            }
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception ex) {
                    Log.e("cursor--1", " exp : " + ex.toString());
                }
            }
        }
         finally {
            closeDb(db);
        }
        return historyItem;
    }

    @Override
    public void close() {
        // Closes the database set in onCreate through the shared close helper rather than the
        // superclass close.
        EquipmentHistoryDatabase.closeDatabase(database);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            this.database = sqLiteDatabase;
            createTables();
        } catch (SQLiteException sqLiteException) {
            Log.e("DatabaseHelper", "error -- " + sqLiteException.getMessage(), sqLiteException);
        } finally {
            // The database passed to onCreate is closed through the shared helper after table
            // creation, even when creation failed.
            EquipmentHistoryDatabase.closeDatabase(this.database);
        }
    }

    /**
     * The version is fixed at 1 and upgrades do nothing, so schema changes in createTables reach
     * only databases created afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
