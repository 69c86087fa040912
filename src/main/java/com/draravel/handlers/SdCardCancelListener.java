/*
 * The OK button handler for the storage-not-mounted dialog; it cancels that dialog and keeps a
 * reference to the SdCardChecker that built it.
 */
package com.draravel.handlers;

import android.content.DialogInterface;

class SdCardCancelListener implements android.content.DialogInterface.OnClickListener {
  final SdCardChecker checker;

  SdCardCancelListener(SdCardChecker checker) {
    super();
    this.checker = checker;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
