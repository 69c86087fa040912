/*
 * Opens the equipment history overview screen from the given activity and then finishes that
 * activity, so Back does not return to it.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.content.Intent;

import com.draravel.faultadvisor.EquipmentHistoryOverView;

public class HistoryNavigator {
  private Activity activity;
  
  public HistoryNavigator(Activity activity) {
    this.activity = activity;
  }
  
  public void openHistory() {
    Intent intent = new Intent(activity, EquipmentHistoryOverView.class);
    activity.startActivity(intent);
    activity.finish();    
  }
}
