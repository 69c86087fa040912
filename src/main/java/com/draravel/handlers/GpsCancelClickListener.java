/*
 * A dialog button handler that cancels its dialog, which also runs any cancel listener set on that
 * dialog.
 */
package com.draravel.handlers;

import android.content.DialogInterface;

class GpsCancelClickListener implements android.content.DialogInterface.OnClickListener {
  final GPSTracker tracker;

  GpsCancelClickListener(GPSTracker tracker) {
    super();
    this.tracker = tracker;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
