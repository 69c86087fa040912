/*
 * Runs the shared equipment fetch for one history item and, when it completes, passes the
 * connection flag and loaded data back to that item to open the report screen.
 */
package com.draravel.snapshot;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class HistoryLoadTask extends EquipmentFetchTask {

    final FaultHistoryItem historyItem;

    HistoryLoadTask(FaultHistoryItem item, Activity activity, boolean historyMode) {
        super(activity, historyMode);
        historyItem = item;
    }

    @Override
    public void onFetchComplete(boolean isDeviceConnected, DeviceDataList dataList) {
        historyItem.openEquipmentHistory(isDeviceConnected, dataList);
    }
}
