/*
 * Static helpers over btjniJNI. castToBluetoothRawIO converts a RawIO to the BluetoothRawIO
 * subtype, or gives null when the native cast returns 0. The other two set or clear a Java object
 * under a string id.
 */
package com.draravel.internal.btjni;

public class btjni {
  public static BluetoothRawIO castToBluetoothRawIO(RawIO prIO) {
    long cPtr = btjniJNI.castToBluetoothRawIO(RawIO.getCPtr(prIO), prIO);
    return (cPtr == 0) ? null : new BluetoothRawIO(cPtr, true);
  }

  public static void clearJavaInterface(String id) {
    btjniJNI.clearJavaInterface(id);
  }

  public static void setJavaInterface(String id, Object intf) {
    btjniJNI.setJavaInterface(id, intf);
  }

}
