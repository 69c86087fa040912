/*
 * Deletes equipment history on a background thread and reports the outcome to a subclass on the
 * main thread. onPreExecute sets the progress message, marks dialogPending, and posts a
 * ProgressRunnable 250 ms later, so the dialog appears only for slower runs. doInBackground runs
 * loadDeviceData, which fills the success, singleDevice and connection date/time fields.
 * onPostExecute passes to applyResult, which clears the pending flag, dismisses the dialog,
 * records timing and calls onDeviceInfo. The result fields are written in the background and read
 * only after completion.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.draravel.faultadvisor.R;
import com.draravel.snapshot.EquipmentHistoryDatabase;

/**
 * A raw AsyncTask; subclasses supply only onDeviceInfo.
 */
public abstract class DeviceLoadTask extends AsyncTask {
  
  private Activity activity;
  private String recordDate; 
  private String recordTime;
  private long deviceId;
  private long startTime;
  private boolean success = false;
  private int ecidCount = 0;
  private String make = "";
  private String model = ""; 
  private String serialNumber = ""; 
  private String connectionDate = ""; 
  private String connectionTime = ""; 
  private boolean singleDevice = false; 
  /**
   * -1 selects the default loading text in onPreExecute; any other value is used as a string
   * resource id.
   */
  private int messageRes = -1;
  ProgressDialog progressDialog;
  /**
   * Read by ProgressRunnable on the main thread; applyResult clears it so a delayed show that has
   * not yet run is skipped.
   */
  boolean dialogPending = false;
  private boolean useDeviceId = false;
  
  /**
   * Called on the main thread. connectionDate and connectionTime are filled only when the deleted
   * record was not the equipment's only one; otherwise they stay "".
   */
  public abstract void onDeviceInfo(boolean success, boolean singleDevice, String connectionDate, String connectionTime);
  
  /**
   * With useDeviceId true, all history for deviceId is deleted; the date and time constructors
   * always take the per-record path.
   */
  public DeviceLoadTask(Activity activity, long deviceId, boolean useDeviceId) {
    this.activity = activity;
    this.deviceId = deviceId;
    this.useDeviceId = useDeviceId;
    this.progressDialog = new ProgressDialog(activity);
  }
  public DeviceLoadTask(Activity activity, String recordDate, String recordTime) {
    this.activity = activity;
    this.recordDate = recordDate;
    this.recordTime = recordTime;
    this.progressDialog = new ProgressDialog(activity);
  }
  public DeviceLoadTask(Activity activity, String recordDate, String recordTime, int messageRes) {
    this.activity = activity;
    this.recordDate = recordDate;
    this.recordTime = recordTime;
    this.messageRes = messageRes;
    this.progressDialog = new ProgressDialog(activity);
  }
    
  /**
   * With useDeviceId, it deletes all history for deviceId and reports the result as success.
   * Otherwise it deletes the latest record for the date and time and reports whether other records
   * of the same equipment remain. Any exception reports success as false.
   */
  protected Void loadDeviceData(String... params) {
    EquipmentHistoryDatabase db = EquipmentHistoryDatabase.getInstance(activity);
    try {
      db.openWritable();
      if (this.useDeviceId) {
        boolean deleted = db.deleteAllHistory(this.deviceId);
        if (deleted) success = true;
        else success = false;
        singleDevice = true;
      } else {
        // -1 means no record matches the date and time, which reports failure without deleting
        // anything.
        long ecId = db.getMaxEcId(recordDate, recordTime);
        if (ecId != -1) {
          Cursor devicesCursor = db.getDeviceCursor(ecId, 0);
          if(devicesCursor != null && devicesCursor.moveToFirst()) {
            // Only the last row's make, model and serial number survive the loop, and those
            // identify the equipment below.
            do {
              make = devicesCursor.getString(devicesCursor.getColumnIndex("MAKE"));
              model = devicesCursor.getString(devicesCursor.getColumnIndex("MODEL"));
              serialNumber = devicesCursor.getString(devicesCursor.getColumnIndex("SERIAL_NUMBER"));
            } while (devicesCursor.moveToNext());
          }
          EquipmentHistoryDatabase.closeCursor(devicesCursor);
          // Counted before any deletion, so a count of 1 means the record about to be removed is
          // that equipment's only one.
          ecidCount = db.countDevices(make, model, serialNumber);
          System.out.println("#12 CountOfEcid(MMS) : "+ecidCount);
          int rowsAffected = 0;
          // Deletes device rows and fault rows first, then PGN rows only when some exist, and
          // finally the history row for the date and time.
          rowsAffected = db.deleteRowsByEcId("DEVICES_TABLE", ecId);
          System.out.println("#12 DEVICES_TABLE : "+rowsAffected);
          rowsAffected = db.deleteRowsByEcId("DEVICES_FAULTS_TABLE", ecId);
          System.out.println("#12 DEVICES_FAULTS_TABLE : "+rowsAffected);
          int pgnCount = db.countPgn(ecId);
          if (pgnCount > 0) {
            rowsAffected = db.deleteRowsByEcId("PGN_TABLE", ecId);
            System.out.println("#12 PGN_TABLE : "+rowsAffected);
          }
          db.deleteByDateTime(recordDate, recordTime);
          if (ecidCount == 1) {
            singleDevice = true;
          } else {
            singleDevice = false;
            // Read after the deletion, so the date and time returned belong to the last remaining
            // record of the same equipment.
            Cursor historyCursor = db.getHistoryByEquipment(make, model, serialNumber);
            if(historyCursor != null && historyCursor.moveToFirst()) {
              do {
                connectionDate = historyCursor.getString(historyCursor.getColumnIndex("CONNECTION_DATE"));
                connectionTime = historyCursor.getString(historyCursor.getColumnIndex("CONNECTION_TIME"));
              } while(historyCursor.moveToNext());
            }
            EquipmentHistoryDatabase.closeCursor(historyCursor);
          }
          success = true;
        } else {
          success = false;
        }
      }
    } catch (Exception e) {
      success = false;
      e.printStackTrace();
    } finally {
      // Runs on success, failure and exception alike, so the database is closed on every path.
      EquipmentHistoryDatabase.closeDatabase((db == null) ? null : db.getDatabase());
    }
    return null;
  }


  protected void applyResult(Void result) {
    // Cleared before dismissing so a ProgressRunnable still waiting on the main thread will not
    // show the dialog afterwards.
    this.dialogPending = false;
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (AppConfig.timingEnabled) {
      long currentMillis = System.currentTimeMillis();
      // Measured from the start time set in onPreExecute, which is also recorded only when timing
      // is enabled.
      AppConfig.historyDeleteMillis = currentMillis - this.startTime;
      AppConfig.historyDeleteTimed = true;
    }
    this.onDeviceInfo(success,singleDevice,connectionDate,connectionTime);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // The params are ignored; all inputs come from the constructor fields.
    return loadDeviceData();
  }

  @Override
  protected void onPostExecute(Object result) {
    // The cast holds because loadDeviceData always returns null.
    applyResult((Void) result);
  }

  @Override
  protected void onPreExecute() {
    if (AppConfig.timingEnabled) 
      startTime = System.currentTimeMillis();
    if (messageRes == -1) 
      progressDialog.setMessage(activity.getString(R.string.str_loadingtext));
    else
      progressDialog.setMessage(activity.getResources().getString(messageRes));
    progressDialog.setCancelable(false);
    dialogPending = true;
    // For example, a 100 ms deletion has cleared dialogPending before the 250 ms mark, so nothing
    // is shown. A 2 s deletion shows the dialog at 250 ms, and applyResult dismisses it.
    new Handler(Looper.getMainLooper()).postDelayed(new ProgressRunnable(this), 250);
    super.onPreExecute();
  }

}
