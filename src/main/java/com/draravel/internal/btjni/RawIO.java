/*
 * Java handle for a native RawIO, through which a driver and a datalink device exchange bytes.
 * BluetoothDLA sends received bytes in with addMessage, and a driver is given its RawIO through
 * DriverBase.setRawIO. The static methods register, look up and unregister handlers by the int
 * index that registration returns.
 */
package com.draravel.internal.btjni;

public class RawIO {
  private long swigCPtr;
  private boolean swigCMemOwn;

  /**
   * Protected, so instances come from getRawDataHandler, DriverBase.getRawIO or subclasses.
   */
  protected RawIO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so native calls get a null pointer instead of a NullPointerException.
   */
  protected static long getCPtr(RawIO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static RawIO getRawDataHandler(int idx) {
    long cPtr = btjniJNI.RawIO_getRawDataHandler(idx);
    // A 0 pointer from the native side becomes null. A found handler is wrapped as the owner of
    // its pointer.
    return (cPtr == 0) ? null : new RawIO(cPtr, true);
  }

  public static int registerRawDataHandler(RawIO obj) {
    return btjniJNI.RawIO_registerRawDataHandler(RawIO.getCPtr(obj), obj);
  }

  public static void unregisterRawDataHandler(int idx) {
    btjniJNI.RawIO_unregisterRawDataHandler(idx);
  }

  public void addMessage(byte[] message) {
    btjniJNI.RawIO_addMessage(swigCPtr, this, message);
  }

  public void checkConnection() {
    btjniJNI.RawIO_checkConnection(swigCPtr, this);
  }

  public void clearData() {
    btjniJNI.RawIO_clearData(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        btjniJNI.delete_RawIO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getDataChunk(StringVector outVal, long timeOutMilliSec) {
    // Passes the native pointer of outVal, or 0 when outVal is null, together with the timeout in
    // milliseconds.
    return btjniJNI.RawIO_getDataChunk(swigCPtr, this, StringVector.getCPtr(outVal), outVal, timeOutMilliSec);
  }

  public boolean isConnected() {
    return btjniJNI.RawIO_isConnected(swigCPtr, this);
  }

  public boolean sendData(byte[] input) {
    return btjniJNI.RawIO_sendData(swigCPtr, this, input);
  }

}
