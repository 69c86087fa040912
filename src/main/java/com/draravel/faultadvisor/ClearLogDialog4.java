/*
 * Builds the confirm dialog for clearing the log on the history screen. Its positive button goes
 * to ClearLogConfirmListener4, which runs AppConfig.runDataTask, finishes the history activity and
 * starts it again with that activity's own intent; the negative button only closes the dialog. The
 * history field must be set before that button is pressed, by the one-argument constructor or by
 * onAttach.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearLogDialog4 extends DialogFragment {
    MainActivityHistory history;

    /**
     * Instantiates a new clear log dialog.
     */
    public ClearLogDialog4(MainActivityHistory history) {
        super();
        this.history = history;
    }

    /**
     * Used when the framework re-creates the fragment; history is then filled by onAttach.
     */
    public ClearLogDialog4() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivityHistory.
        history = (MainActivityHistory) activity;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
        return new AlertDialog.Builder(wrapper).setIcon(R.drawable.cumminslogo).setTitle(R
                .string.alert_clear_log_head).setMessage(this.getResources().getString(R.string.alert_clear_log_msg)).setPositiveButton(R
                .string.alert_delete_guard_positive, new ClearLogConfirmListener4(this)).setNegativeButton(R.string.alert_delete_guard_negative, null)
                .create();
    }
}
