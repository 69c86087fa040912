/*
 * Enumerates lamp states as fixed instances that each carry an integer value and a name. LS_Off
 * takes its value from the native library, so initializing this class also loads that library.
 * Each later constant gets the previous value plus one through swigNext.
 */
package com.draravel.internal.pubj1939;

public final class LampStatus {
  public final static LampStatus LS_Off = new LampStatus("LS_Off", PubJ1939JNI.LS_Off_get());
  public final static LampStatus LS_On = new LampStatus("LS_On");
  public final static LampStatus LS_SlowFlash = new LampStatus("LS_SlowFlash");
  public final static LampStatus LS_FastFlash = new LampStatus("LS_FastFlash");
  public final static LampStatus LS_ClassCDTC = new LampStatus("LS_ClassCDTC");
  public final static LampStatus LS_Reserved = new LampStatus("LS_Reserved");
  public final static LampStatus LS_Error = new LampStatus("LS_Error");
  public final static LampStatus LS_NotAvailable = new LampStatus("LS_NotAvailable");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot whose index equals the value, then scans. For example, if LS_Off were
   * 200, looking up 203 fails the fast path because 203 is not below 8, and the scan returns
   * LS_FastFlash at index 3.
   */
  public static LampStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + LampStatus.class + " with value " + swigValue);
  }

  private LampStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LampStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private LampStatus(String swigName, LampStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static LampStatus[] swigValues = { LS_Off, LS_On, LS_SlowFlash, LS_FastFlash, LS_ClassCDTC, LS_Reserved, LS_Error, LS_NotAvailable };
  /**
   * Static initializers run in textual order, so this reset to 0 happens after the constants above
   * and does not change their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
