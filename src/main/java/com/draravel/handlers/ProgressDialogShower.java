/*
 * Delayed runnable posted by onPreExecute. It shows the task's dialog only if the fetch is still
 * marked in progress and the dialog is not already visible.
 */
package com.draravel.handlers;

class ProgressDialogShower implements Runnable {
    final EquipmentFetchTask task;

    ProgressDialogShower (EquipmentFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.progressShowing) {
            if (task.progressDialog != null) {
                if (!task.progressDialog.isShowing()) {
                    task.progressDialog.show();
                }
            }
        }
    }
}
