/*
 * Declares the native entry points for a driver layer: string vectors, raw I/O channels with a
 * Bluetooth variant, drivers, and a loader that makes and releases drivers from a string. Native
 * objects are addressed by long handles. Most calls on an object take the handle followed by its
 * Java wrapper, and constructors and factories return a new handle. Initializing the class loads
 * the native libraries, so the first use of any member waits on that load.
 */
package com.draravel.internal.btjni;

public class btjniJNI {

  static {
    // Loaded before J1939Drivers; if either load fails, the error escapes class initialization and
    // later uses of the class fail with NoClassDefFoundError.
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("J1939Drivers");
  }
  /**
   * These four getters read integer constants from the loaded library instead of fixing them in
   * Java.
   */
  public final static native int STOPPED_get();
  public final static native int INIT_get();
  public final static native int RUNNING_get();
  public final static native int STOPPING_get();
  public final static native long new_StringVector__SWIG_0();
  /**
   * Overload taking one long argument; each handle returned by either constructor is released
   * through delete_StringVector.
   */
  public final static native long new_StringVector__SWIG_1(long jarg1);
  public final static native void delete_StringVector(long jarg1);
  public final static native void StringVector_clear(long jarg1, StringVector jarg1_);
  public final static native void StringVector_add(long jarg1, StringVector jarg1_, String jarg2);
  public final static native String StringVector_get(long jarg1, StringVector jarg1_, int jarg2);
  public final static native void StringVector_set(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  /**
   * Size and capacity come back as long, while get and set index with int.
   */
  public final static native long StringVector_size(long jarg1, StringVector jarg1_);
  public final static native long StringVector_capacity(long jarg1, StringVector jarg1_);
  public final static native void StringVector_reserve(long jarg1, StringVector jarg1_, long jarg2);
  public final static native boolean StringVector_isEmpty(long jarg1, StringVector jarg1_);
  /**
   * The output vector goes in as its handle plus wrapper, after the RawIO pair.
   */
  public final static native boolean RawIO_getDataChunk(long jarg1, RawIO jarg1_, long jarg2, StringVector jarg3, long jarg4);
  public final static native void RawIO_addMessage(long jarg1, RawIO jarg1_, byte[] jarg2);
  public final static native void RawIO_clearData(long jarg1, RawIO jarg1_);
  /**
   * Registration returns an int id; unregister and the lookup below take only that id and no RawIO
   * handle.
   */
  public final static native int RawIO_registerRawDataHandler(long jarg1, RawIO jarg1_);
  public final static native void RawIO_unregisterRawDataHandler(int jarg1);
  public final static native boolean RawIO_sendData(long jarg1, RawIO jarg1_, byte[] jarg2);
  public final static native boolean RawIO_isConnected(long jarg1, RawIO jarg1_);
  public final static native void RawIO_checkConnection(long jarg1, RawIO jarg1_);
  public final static native long RawIO_getRawDataHandler(int jarg1);
  public final static native long new_BluetoothRawIO();
  public final static native void delete_BluetoothRawIO(long jarg1);
  public final static native long BluetoothRawIO_SWIGSmartPtrUpcast(long jarg1);
  public final static native boolean BluetoothRawIO_sendData(long jarg1, BluetoothRawIO jarg1_, byte[] jarg2);
  public final static native boolean BluetoothRawIO_isConnected(long jarg1, BluetoothRawIO jarg1_);
  /**
   * The set, get and clear calls for this Java object all take the same Bluetooth channel handle
   * and wrapper.
   */
  public final static native void BluetoothRawIO_setJavaInterface(long jarg1, BluetoothRawIO jarg1_, Object jarg2);
  public final static native Object BluetoothRawIO_getJavaInterface(long jarg1, BluetoothRawIO jarg1_);
  public final static native void BluetoothRawIO_clearJavaInterface(long jarg1, BluetoothRawIO jarg1_);
  public final static native long castToBluetoothRawIO(long jarg1, RawIO jarg1_);
  public final static native void DriverBase_checkConnection(long jarg1, DriverBase jarg1_);
  public final static native long DriverBase_getRawIO(long jarg1, DriverBase jarg1_);
  public final static native boolean DriverBase_isConnected(long jarg1, DriverBase jarg1_);
  public final static native long DriverBase_clone(long jarg1, DriverBase jarg1_);
  public final static native String DriverBase_testDLA(long jarg1, DriverBase jarg1_);
  public final static native void DriverBase_setRawIO(long jarg1, DriverBase jarg1_, long jarg2, RawIO jarg3);
  /**
   * Process-wide variant keyed by a String instead of a channel handle.
   */
  public final static native void setJavaInterface(String jarg1, Object jarg2);
  public final static native void clearJavaInterface(String jarg1);
  public final static native void delete_RawIO(long jarg1);
  public final static native long new_DriverLoader();
  public final static native void delete_DriverLoader(long jarg1);
  public final static native void DriverLoader_unload(long jarg1, DriverBase jarg1_);
  /**
   * Neither load nor unload takes a DriverLoader handle: load turns a String into a handle, and
   * unload takes a DriverBase handle.
   */
  public final static native long DriverLoader_load(String jarg1);
  public final static native void delete_DriverBase(long jarg1);
}
