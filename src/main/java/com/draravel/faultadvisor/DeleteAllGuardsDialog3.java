/*
 * Builds the confirm dialog for deleting every history record of one device on
 * MainActivityHistory. onCreateDialog reads the device's row id from the host intent and stores it
 * in deviceId. The positive button's DeleteAllGuardsListener2 then passes that id to
 * history.deleteAllHistoryRecord, and the message names history.equipName. The negative button
 * only closes the dialog.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.models.DeviceDataModel;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DeleteAllGuardsDialog3 extends DialogFragment {
    /**
     * Row id of the first entry under "currentEquipmentData". It stays 0 if the extras, the list
     * or its first entry are missing, and the listener then passes that 0 on.
     */
    long deviceId;
    MainActivityHistory history;

    /**
     * Instantiates a new delete all guards dialog.
     */
    public DeleteAllGuardsDialog3(MainActivityHistory history) {
        super();
        this.history = history;
    }

    public DeleteAllGuardsDialog3() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces the constructor's reference with the attached activity, so history also points
        // to the host when the no-argument constructor was used.
        history = (MainActivityHistory) activity;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
        // The host intent must carry the equipment list for deviceId to be set; without extras the
        // dialog still opens.
        Bundle extras = this.history.getIntent().getExtras();
        DeviceDataModel model = null;
        if(extras != null) {
            ArrayList<DeviceDataModel> equipmentList = extras.getParcelableArrayList("currentEquipmentData");
            if(equipmentList != null) {
                int size = equipmentList.size();
                // Only the first entry is read; with a list of three models, the id comes from
                // index 0.
                if(size > 0) {
                    model = equipmentList.get(0);
                    this.deviceId = model.getReportRowId();
                }
            }
        }

        return new AlertDialog.Builder(wrapper).setIcon(R.drawable.cumminslogo).setTitle(R
                .string.alert_delete_all_guard_head).setMessage(this.getResources().getString(R.string.alert_delete_all_guard_msg, this.history.equipName)).setPositiveButton(R.string.alert_delete_allguards_positive, new DeleteAllGuardsListener2(this)).setNegativeButton(R.string.alert_delete_guard_negative, null).create();
    }
}
