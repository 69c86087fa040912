/*
 * Java handle for a native driver, built from a raw pointer and a flag that says whether this
 * object frees it. DLAUtils passes the value from getCPtr around as a long handle and builds a
 * DriverBase from it again later. Each method passes the pointer to btjniJNI.
 */
package com.draravel.internal.btjni;

public class DriverBase {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public DriverBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DriverBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void checkConnection() {
    btjniJNI.DriverBase_checkConnection(swigCPtr, this);
  }

  public DriverBase clone() {
    long cPtr = btjniJNI.DriverBase_clone(swigCPtr, this);
    // A 0 pointer from the native side becomes null. The copy's wrapper never owns it, so deleting
    // the wrapper frees nothing.
    return (cPtr == 0) ? null : new DriverBase(cPtr, false);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free and the pointer is zeroed, so a second call, or the
   * finalizer after an explicit delete, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        btjniJNI.delete_DriverBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RawIO getRawIO() {
    long cPtr = btjniJNI.DriverBase_getRawIO(swigCPtr, this);
    // Gives null for a 0 pointer. Otherwise the RawIO wrapper is created as the owner of the
    // pointer.
    return (cPtr == 0) ? null : new RawIO(cPtr, true);
  }

  public boolean isConnected() {
    return btjniJNI.DriverBase_isConnected(swigCPtr, this);
  }

  public void setRawIO(RawIO interface1) {
    btjniJNI.DriverBase_setRawIO(swigCPtr, this, RawIO.getCPtr(interface1), interface1);
  }

  public String testDLA() {
    return btjniJNI.DriverBase_testDLA(swigCPtr, this);
  }

}
