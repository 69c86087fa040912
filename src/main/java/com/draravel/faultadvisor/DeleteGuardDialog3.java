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
public class DeleteGuardDialog3 extends DialogFragment {
    MainActivityHistory history;
    String recordDate;
    String recordTime;

    /**
     * Instantiates a new delete guard dialog.
     */
    public DeleteGuardDialog3(MainActivityHistory history) {
        this();
        this.history = history;
    }

    public DeleteGuardDialog3() {
        super();
        // Start empty, so the message and the delete call get empty strings rather than null when
        // no equipment data is present.
        this.recordDate = "";
        this.recordTime = "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        history = (MainActivityHistory) activity;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
        Bundle extras = this.history.getIntent().getExtras();
        if(extras != null) {
            ArrayList<DeviceDataModel> equipmentList = extras.getParcelableArrayList("currentEquipmentData");
            if(equipmentList != null) {
                int size = equipmentList.size();
                if(size > 0) {
                    // Only the first entry is used. Its date and time name the record that the
                    // confirm button deletes.
                    DeviceDataModel model = equipmentList.get(0);
                    this.recordDate = model.getConnectionDate();
                    this.recordTime = model.getConnectionTime();
                }
            }
        }

        // Date and time fill the message placeholders in that order. For example, "X" and "42"
        // go to the first and second placeholders, and the equipment name to the third.
        return new AlertDialog.Builder(wrapper).setIcon(R.drawable.cumminslogo).setTitle(R
                .string.alert_delete_guard_head).setMessage(String.format(this.getResources().getString(R.string.alert_delete_guard_msg), this.recordDate, this.recordTime, this.history.equipName)).setPositiveButton(R
                .string.alert_delete_guard_positive, new DeleteGuardListener2(this)).setNegativeButton(R.string.alert_delete_guard_negative, null).create();
    }
}
