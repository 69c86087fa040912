package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.handlers.AppConfig;

/**
 * UI dialog for displaying list of selected devices.
 */
@SuppressLint("ValidFragment")
public class ClearDeviceDialog2 extends DialogFragment {
    /**
     * The history screen that shows this dialog; onAttach takes it again when the dialog is
     * re-created.
     */
    MainActivityHistory history;

    /**
     * Instantiates a new clear device dialog.
     * 
     */
    public ClearDeviceDialog2(MainActivityHistory history) {
        super();
        this.history = history;
    }

    public ClearDeviceDialog2() {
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
        AlertDialog.Builder builder;
        // Below API 11 the app's own dialog theme is wrapped instead of the platform
        // device-default one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
        }
        else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.CustomDialogTheme));
        }
        builder.setIcon(R.drawable.cumminslogo);
        builder.setTitle(R.string.alert_cleardevice_head);
        builder.setInverseBackgroundForced(true);
        // Rows come from AppConfig.listedDeviceIds as it is when the dialog is created. Tapping a row
        // goes to ClearDeviceCancelListener and closes the dialog.
        builder.setAdapter(new CleardeviceAdapter(this.getActivity(), AppConfig.listedDeviceIds), new ClearDeviceCancelListener(this));
        // Cancel has a null listener, so it only dismisses.
        builder.setPositiveButton(R.string.alert_clearallcodes_positive, new ClearDeviceConfirmListener3(this)).setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
