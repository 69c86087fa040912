/*
 * Wraps one native connection handle; each query passes the handle and this wrapper to native code
 * and returns the reply as a String. Instances made with the public constructor own their native
 * object, while those from PubJ1939Lib.connect do not, and delete or finalization frees it only
 * when it is owned.
 */
package com.draravel.internal.pubj1939;

public class iPubJ1939Connection {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected iPubJ1939Connection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(iPubJ1939Connection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the handle becomes 0 after the first call, so later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PubJ1939JNI.delete_iPubJ1939Connection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clearFaults(long addr) {
    PubJ1939JNI.iPubJ1939Connection_clearFaults(swigCPtr, this, addr);
  }

  public iPubJ1939Connection() {
    this(PubJ1939JNI.new_iPubJ1939Connection(), true);
  }

  public String setupParameters() {
    return PubJ1939JNI.iPubJ1939Connection_setupParameters(swigCPtr, this);
  }

  public String getDLAType() {
    return PubJ1939JNI.iPubJ1939Connection_getDLAType(swigCPtr, this);
  }

  public String getDevices() {
    return PubJ1939JNI.iPubJ1939Connection_getDevices(swigCPtr, this);
  }

  public String getFaults(long addr) {
    return PubJ1939JNI.iPubJ1939Connection_getFaults(swigCPtr, this, addr);
  }

  public String getParameter(long addr, long paramId) {
    return PubJ1939JNI.iPubJ1939Connection_getParameter(swigCPtr, this, addr, paramId);
  }

}
