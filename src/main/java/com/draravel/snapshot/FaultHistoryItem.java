/*
 * Represents one history entry and, on request, loads its stored report in the background and
 * opens MainActivity with it. loadHistory records the activity and starts a HistoryLoadTask, whose
 * completion calls openEquipmentHistory. That method uses the activity set by loadHistory, so it
 * must run only after loadHistory.
 */
package com.draravel.snapshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draravel.faultadvisor.MainActivity;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;

import java.util.ArrayList;

// INDIVIDUAL LIST ITEM OF EQUIPMENT HISTORY
public class FaultHistoryItem {

    private String ecId;
    private String connectionDate;
    private String connectionTime;
    private String displayText;
    private Activity activity;

    /**
     * The context argument is not stored; the activity used later comes from loadHistory.
     */
    public FaultHistoryItem(Context context, String ecId, String connectionDate,
                            String connectionTime, String displayText) {
        this.ecId = ecId;
        this.connectionDate = connectionDate;
        this.connectionTime = connectionTime;
        this.displayText = displayText;
    }

    // FUNCTION TO OPEN THE MAIN SCREEN WITH THE LOADED HISTORY DATA
    void openEquipmentHistory(boolean isDeviceConnected, DeviceDataList dataList) {
        if (isDeviceConnected) {
            // Nothing opens when the list is empty; the first device's report row id is sent as
            // "equipmentID".
            if (dataList.getDeviceList().size() > 0) {
                Intent i = new Intent(activity.getApplicationContext(),
                        MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromDeviceHistory", true);

                ArrayList<DeviceDataModel> dataModelArrayList = dataList.getDeviceList();
                bundle.putParcelableArrayList("currentEquipmentData", dataModelArrayList);
                bundle.putBoolean("fromDeviceHistory", true);
                bundle.putString("selDeviceHistoryItem", displayText);
                i.putExtra("equipmentID", dataModelArrayList.get(0).getReportRowId());
                i.putExtra("FOR_OFFLINE_HISTORY", true);
                i.putExtras(bundle);
                // CLEAR_TOP reuses an existing MainActivity in the back stack and removes the
                // activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(i);

            } else {
                System.out.println("Problem in gettind data from history--1");
            }

        } else {
            System.out.println("History : DeviceSuccess " + isDeviceConnected);
        }
    }

    // FUNCTION TO FETCH RECORDS FOR EQUIPMENT LIST
    public void loadHistory(Activity activity, boolean historyMode) {
        this.activity = activity;
        // The task receives an empty first argument, then the date, the time and the EC id, in
        // that order.
        new HistoryLoadTask(this, this.activity, historyMode).execute("", connectionDate, connectionTime,ecId);
    }
}
