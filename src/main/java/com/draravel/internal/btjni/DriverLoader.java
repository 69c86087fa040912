/*
 * Static entry points for getting native drivers by name. load returns a DriverBase wrapper that
 * does not own the driver, or null when the native side returns 0. unload hands a driver's pointer
 * back. An instance only wraps a pointer and follows the same delete pattern as the other handles.
 */
package com.draravel.internal.btjni;

public class DriverLoader {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public DriverLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DriverLoader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static DriverBase load(String driverName) {
    long cPtr = btjniJNI.DriverLoader_load(driverName);
    return (cPtr == 0) ? null : new DriverBase(cPtr, false);
  }

  public static void unload(DriverBase driver) {
    btjniJNI.DriverLoader_unload(DriverBase.getCPtr(driver), driver);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native loader only when this object owns it, and only once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        btjniJNI.delete_DriverLoader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DriverLoader() {
    this(btjniJNI.new_DriverLoader(), true);
  }

}
