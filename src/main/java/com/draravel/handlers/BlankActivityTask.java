/*
 * Runs the LogClearTask behaviour for an activity and leaves its completion callback empty.
 */
package com.draravel.handlers;

import android.app.Activity;

import com.draravel.faultadvisor.LogClearTask;

final class BlankActivityTask extends LogClearTask
{
  BlankActivityTask(Activity activity)
  {
    super(activity);
  }

  @Override
  public void onLogCleared()
  {
  }

}
