/*
 * Static methods wrap the native connect, test and disconnect calls. An instance only owns one
 * native library object, which is freed once, by delete or by the finalizer.
 */
package com.draravel.internal.pubj1939;

public class PubJ1939Lib {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PubJ1939Lib(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PubJ1939Lib obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static iPubJ1939Connection connect(String name) {
    long cPtr = PubJ1939JNI.PubJ1939Lib_connect(name);
    // The wrapper is made non-owning, so deleting it only clears its handle and leaves the native
    // connection in place.
    return (cPtr == 0) ? null : new iPubJ1939Connection(cPtr, false);
  }

  public static String testDatalinkAdapter(String id) {
    return PubJ1939JNI.PubJ1939Lib_testDatalinkAdapter(id);
  }

  public static void disconnect(iPubJ1939Connection pubConn) {
    PubJ1939JNI.PubJ1939Lib_disconnect(iPubJ1939Connection.getCPtr(pubConn), pubConn);
  }

  public PubJ1939Lib() {
    this(PubJ1939JNI.new_PubJ1939Lib(), true);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated call, including the
        // finalizer's, skips freeing.
        swigCMemOwn = false;
        PubJ1939JNI.delete_PubJ1939Lib(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
