/*
 * A delayed main-thread job that shows the owner's progress dialog only while work is still
 * pending and the dialog is not already visible.
 */
package com.draravel.handlers;

class ProgressRunnable implements Runnable {
  final DeviceLoadTask owner;

  ProgressRunnable(DeviceLoadTask owner) {
    super();
    this.owner = owner;
  }

  public void run() {
    if (owner.dialogPending) {
      if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
        owner.progressDialog.show();
      }
    }
  }
}
