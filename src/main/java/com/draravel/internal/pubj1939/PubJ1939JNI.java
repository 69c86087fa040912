/*
 * Package-private native bindings, reachable only through the wrappers in this package, for
 * opening, testing and closing connections and querying them for strings. Initializing the class
 * loads gnustl_shared, then PubJ1939.
 */
package com.draravel.internal.pubj1939;

class PubJ1939JNI {

  static {
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("PubJ1939");
  }
  public final static native int LS_Off_get();
  /**
   * Returns a connection handle, or 0, which PubJ1939Lib.connect turns into null.
   */
  public final static native long PubJ1939Lib_connect(String jarg1);
  public final static native String PubJ1939Lib_testDatalinkAdapter(String jarg1);
  /**
   * Takes the connection handle together with its wrapper; a null wrapper arrives here as handle
   * 0.
   */
  public final static native void PubJ1939Lib_disconnect(long jarg1, iPubJ1939Connection jarg1_);
  public final static native long new_PubJ1939Lib();
  public final static native void delete_PubJ1939Lib(long jarg1);
  public final static native void delete_iPubJ1939Connection(long jarg1);
  public final static native long new_iPubJ1939Connection();
  public final static native void iPubJ1939Connection_clearFaults(long jarg1, iPubJ1939Connection jarg1_, long jarg2);
  public final static native String iPubJ1939Connection_setupParameters(long jarg1, iPubJ1939Connection jarg1_);
  public final static native String iPubJ1939Connection_getDLAType(long jarg1, iPubJ1939Connection jarg1_);
  public final static native String iPubJ1939Connection_getDevices(long jarg1, iPubJ1939Connection jarg1_);
  public final static native String iPubJ1939Connection_getFaults(long jarg1, iPubJ1939Connection jarg1_, long jarg2);
  public final static native String iPubJ1939Connection_getParameter(long jarg1, iPubJ1939Connection jarg1_, long jarg2, long jarg3);
}
