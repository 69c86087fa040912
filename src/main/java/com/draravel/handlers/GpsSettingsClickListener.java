/*
 * A dialog button handler that opens the system location source settings screen, starting it from
 * the GPSTracker's mContext.
 */
package com.draravel.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsClickListener implements android.content.DialogInterface.OnClickListener {
  final GPSTracker tracker;

  GpsSettingsClickListener(GPSTracker tracker) {
    super();
    this.tracker = tracker;
  }

  public void onClick(DialogInterface dialog, int id) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    tracker.mContext.startActivity(intent);
  }
}
