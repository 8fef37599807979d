/*
 * Type-safe enumeration of receiver kinds, where each constant pairs a name with an integer that
 * matches the native values, and swigToEnum turns a native integer back into a constant.
 */
package fi.eldelin.ce;

public final class ReceiverType {
  public final static ReceiverType UNKNOWN = new ReceiverType("RECEIVER_TYPE_UNKNOWN", SwigContentEngineJNI.RECEIVER_TYPE_UNKNOWN_get());
  /**
   * Constants after UNKNOWN are numbered consecutively from UNKNOWN's native value plus one; if
   * that value is 0, DVBT is 1 and ISDBT is 5.
   */
  public final static ReceiverType DVBT = new ReceiverType("RECEIVER_TYPE_DVBT");
  public final static ReceiverType DVBC = new ReceiverType("RECEIVER_TYPE_DVBC");
  public final static ReceiverType DVBS = new ReceiverType("RECEIVER_TYPE_DVBS");
  public final static ReceiverType ATSC = new ReceiverType("RECEIVER_TYPE_ATSC");
  public final static ReceiverType ISDBT = new ReceiverType("RECEIVER_TYPE_ISDBT");
  
  public final int swigValue() {
    return swigValue;
  }
  
  public final String toString() {
    return swigName;
  }
  
  public static ReceiverType swigToEnum(int swigValue) {
    // Fast path for values that equal their array index: 3 returns swigValues[3] when that
    // constant's value is 3; otherwise a linear scan runs.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ReceiverType.class + " with value " + swigValue);
  }
  
  private ReceiverType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  
  private ReceiverType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  
  private ReceiverType(String swigName, ReceiverType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  
  private static ReceiverType[] swigValues = { UNKNOWN, DVBT, DVBC, DVBS, ATSC, ISDBT };
  /**
   * Static fields initialize in text order, so the constants above are built before this line
   * runs; resetting the counter here leaves their values unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
