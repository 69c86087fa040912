/*
 * Loads the log and posts a SaveLogFileRunnable to the owner activity's UI thread to write it out.
 * The same owner activity shows the result toasts.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

final class SaveLogTask extends LogAsyncTask{
	final Activity ownerActivity;

    SaveLogTask(Activity activity, String message, Activity owner) {
        super(activity, message);

        this.ownerActivity = owner;
    }

    @Override
    public void onLogLoaded(String log) {

    ownerActivity.runOnUiThread(new SaveLogFileRunnable(this, log));
    }
}
