/*
 * Java handle for a native BluetoothRawIO, a subtype of RawIO. It keeps its own native pointer and
 * ownership flag, while the RawIO part holds the pointer converted to the base type. Each method
 * passes its pointer to the matching btjniJNI call. DLAUtils.disconnect casts the result of
 * getJavaInterface to iDatalinkDevice to shut the device down.
 */
package com.draravel.internal.btjni;

public class BluetoothRawIO extends RawIO {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected BluetoothRawIO(long cPtr, boolean cMemoryOwn) {
    // The base part is always built as owning its converted pointer, whatever cMemoryOwn is.
    super(btjniJNI.BluetoothRawIO_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BluetoothRawIO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clearJavaInterface() {
    btjniJNI.BluetoothRawIO_clearJavaInterface(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived pointer only when this object owns it, and clears the flag first so that a
   * later call or the finalizer cannot free it again. Then RawIO.delete handles the base pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        btjniJNI.delete_BluetoothRawIO(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Object getJavaInterface() {
    return btjniJNI.BluetoothRawIO_getJavaInterface(swigCPtr, this);
  }

  public boolean isConnected() {
    return btjniJNI.BluetoothRawIO_isConnected(swigCPtr, this);
  }

  public boolean sendData(byte[] input) {
    return btjniJNI.BluetoothRawIO_sendData(swigCPtr, this, input);
  }

  public void setJavaInterface(Object intf) {
    btjniJNI.BluetoothRawIO_setJavaInterface(swigCPtr, this, intf);
  }

  public BluetoothRawIO() {
    this(btjniJNI.new_BluetoothRawIO(), true);
  }

}
