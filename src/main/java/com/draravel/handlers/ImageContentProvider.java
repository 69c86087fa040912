/*
 * Serves one file, TruckImage.jpg in the app's internal files directory, to other apps through
 * this provider's authority. Only getType and openFile do work; insert, delete, query and update
 * throw RuntimeException. onCreate creates the file empty if it is missing, so openFile can
 * succeed before any image is written.
 */
package com.draravel.handlers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ImageContentProvider extends ContentProvider {
  private static final String TRUCK_IMAGE = "TruckImage.jpg";
  public static final Uri CONTENT_URI = Uri.parse("content://com.draravel.faultadvisor/");
  private static final HashMap<String, String> MIME_TYPES;
  static {
    MIME_TYPES = new HashMap<String, String>();
    MIME_TYPES.put(".jpg", "image/jpeg");
    MIME_TYPES.put(".jpeg", "image/jpeg");
  }

  public int delete(Uri url, String where, String[] whereArgs) {
    throw new RuntimeException("Operation not supported");
  }

  /**
   * Matches by URI suffix and is case-sensitive, so a URI ending ".jpeg" gives "image/jpeg", while
   * one ending ".JPG" or ".png" gives null.
   */
  public String getType(Uri uri) {
    String url = uri.toString();
    for (String s : MIME_TYPES.keySet()) {
      if (url.endsWith(s))
        return MIME_TYPES.get(s);
    }

    return null;
  }

  public Uri insert(Uri url, ContentValues values) {
    throw new RuntimeException("Operation not supported");
  }

  public boolean onCreate() {
    try {
      // An empty placeholder is created if none exists yet.
      File f = new File(getContext().getFilesDir(), TRUCK_IMAGE);

      if (!f.exists())
        f.createNewFile();
      // Tells observers of CONTENT_URI that the content may have changed.
      getContext().getContentResolver().notifyChange(CONTENT_URI, null);
      return true;
    } catch (Exception e) {
      // Any failure is printed and onCreate returns false.
      e.printStackTrace();
    }
    return false;
  }

  public ParcelFileDescriptor openFile(Uri url, String mode) throws FileNotFoundException {
    // The URI path and the requested mode are ignored; every URI opens the same file read-write,
    // and FileNotFoundException is thrown only when that file is absent.
    File f = new File(getContext().getFilesDir(), TRUCK_IMAGE);
    if (f.exists())
      return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE);
    throw new FileNotFoundException(url.getPath());
  }

  public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    throw new RuntimeException("Operation not supported");
  }

  public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
    throw new RuntimeException("Operation not supported");
  }
}
