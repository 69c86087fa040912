/*
 * Checks the external storage state and free space and shows alert dialogs when storage is missing
 * or low. isStorageReady refreshes readable and writable from the media state and, only when both
 * are true, recomputes availableMb. hasEnoughSpace reads that cached value, so isStorageReady or
 * updateFreeSpace must run first; otherwise availableMb stays 0 and the check fails.
 */
package com.draravel.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.draravel.faultadvisor.R;

public class SdCardChecker {
  private boolean writable;
  private boolean readable;
  private long availableMb;
  
  private void refreshState() {
    String mediaState = Environment.getExternalStorageState();
    // Mounted means readable and writable, and mounted read-only means readable only; every other
    // state means neither.
    if (mediaState.equals(Environment.MEDIA_MOUNTED)) {
      readable = true;
      writable = true;
    } else if (mediaState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
      readable = true;
      writable = false;
    } else {
      readable = false;
      writable = false;
    }
  }
  
  public void showNotMountedDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.app_name)
           .setIcon(android.R.drawable.ic_menu_info_details);
    builder.setMessage(R.string.str_SDCARD_NOTEXIST)
           .setCancelable(false)
           .setPositiveButton(android.R.string.ok, new SdCardCancelListener(this));
    builder.create().show();
  }
  
  public boolean isStorageReady() {
    refreshState();
    if(readable && writable) updateFreeSpace();
    return (readable && writable);
  }
  
  public void updateFreeSpace() {
    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // Both values are widened before multiplying to avoid int overflow: 4096-byte blocks times
    // 1,000,000 blocks is 4,096,000,000 bytes, which is past the int maximum, and gives 3906 MB
    // after the integer division.
    long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
    availableMb = bytesAvailable / (1024 * 1024);
  }
  
  public void showLowStorageDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.app_name)
           .setIcon(android.R.drawable.ic_menu_info_details);
    builder.setMessage(R.string.str_SDCARD_NOT_ENOUGH_STORAGE)
           .setCancelable(false)
           .setPositiveButton(android.R.string.ok, new StorageCancelListener(this));
    builder.create().show();
  }
  
  public boolean hasEnoughSpace() {
    // The 10 MB threshold is inclusive, so exactly 10 MB counts as enough.
    return availableMb >= 10;
  }
}
