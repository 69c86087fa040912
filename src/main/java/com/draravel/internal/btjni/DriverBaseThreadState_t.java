/*
 * A set of four thread states that works like an enum, with integer values fetched from the native
 * library when the class loads. swigToEnum turns a native value back into one of the constants,
 * swigValue goes the other way, and toString gives the constant's name.
 */
package com.draravel.internal.btjni;

public final class DriverBaseThreadState_t {
  public final static DriverBaseThreadState_t INIT = new DriverBaseThreadState_t("INIT", btjniJNI.INIT_get());
  public final static DriverBaseThreadState_t RUNNING = new DriverBaseThreadState_t("RUNNING", btjniJNI.RUNNING_get());
  public final static DriverBaseThreadState_t STOPPING = new DriverBaseThreadState_t("STOPPING", btjniJNI.STOPPING_get());
  public final static DriverBaseThreadState_t STOPPED = new DriverBaseThreadState_t("STOPPED", btjniJNI.STOPPED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static DriverBaseThreadState_t swigToEnum(int swigValue) {
    // Takes a fast path when the value equals its own index in the array, and otherwise scans the
    // list in order. A value of 7 with four constants goes straight to the scan, and a value that
    // matches no constant throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DriverBaseThreadState_t.class + " with value " + swigValue);
  }

  private DriverBaseThreadState_t(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Each constructor sets swigNext to one past its value, which is the value the name-only
   * constructor would take next.
   */
  private DriverBaseThreadState_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DriverBaseThreadState_t(String swigName, DriverBaseThreadState_t swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields are set up in declaration order, so this array is built after the four constants
   * exist and holds no nulls.
   */
  private static DriverBaseThreadState_t[] swigValues = { INIT, RUNNING, STOPPING, STOPPED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
