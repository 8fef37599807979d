/*
 * Typesafe enumeration of broadcast protocol kinds, where each constant pairs a name with the int
 * passed to and from native code. UNDEFINED takes its value from the native library and sets the
 * shared counter swigNext to one past it. Each later constant takes the counter and increments it,
 * so they are numbered consecutively in declaration order. swigToEnum maps an int back by trying
 * the array index first and then scanning.
 */
package fi.eldelin.ce;

public final class BroadcastProtocolType {
  public final static BroadcastProtocolType UNDEFINED = new BroadcastProtocolType("PROTOCOL_TYPE_UNDEFINED", SwigContentEngineJNI.PROTOCOL_TYPE_UNDEFINED_get());
  public final static BroadcastProtocolType BCAST = new BroadcastProtocolType("PROTOCOL_TYPE_BCAST");
  public final static BroadcastProtocolType IPDC = new BroadcastProtocolType("PROTOCOL_TYPE_IPDC");
  public final static BroadcastProtocolType DVB = new BroadcastProtocolType("PROTOCOL_TYPE_DVB");
  public final static BroadcastProtocolType DMB = new BroadcastProtocolType("PROTOCOL_TYPE_DMB");
  public final static BroadcastProtocolType ISDBT = new BroadcastProtocolType("PROTOCOL_TYPE_ISDBT");
  public final static BroadcastProtocolType CMMB = new BroadcastProtocolType("PROTOCOL_TYPE_CMMB");
  public final static BroadcastProtocolType SBTVD = new BroadcastProtocolType("PROTOCOL_TYPE_SBTVD");
  public final static BroadcastProtocolType VALUPSDVBH = new BroadcastProtocolType("PROTOCOL_TYPE_VALUPSDVBH");
  public final static BroadcastProtocolType ATSC = new BroadcastProtocolType("PROTOCOL_TYPE_ATSC");
  public final static BroadcastProtocolType ATSCMH = new BroadcastProtocolType("PROTOCOL_TYPE_ATSCMH");
  public final static BroadcastProtocolType NETSTREAM = new BroadcastProtocolType("PROTOCOL_TYPE_NETSTREAM");
  public final static BroadcastProtocolType PROTOCOL_STUB = new BroadcastProtocolType("PROTOCOL_TYPE_PROTOCOL_STUB");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static BroadcastProtocolType swigToEnum(int swigValue) {
    // Fast path for a value equal to its array position. If UNDEFINED were 0, DVB would be 3 at
    // index 3. If UNDEFINED were 5, DVB would be 8, the index test would fail and the loop would
    // find it. A negative value goes straight to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + BroadcastProtocolType.class + " with value " + swigValue);
  }

  private BroadcastProtocolType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private BroadcastProtocolType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, making an alias, and moves the counter past it.
   */
  private BroadcastProtocolType(String swigName, BroadcastProtocolType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static BroadcastProtocolType[] swigValues = { UNDEFINED, BCAST, IPDC, DVB, DMB, ISDBT, CMMB, SBTVD, VALUPSDVBH, ATSC, ATSCMH, NETSTREAM, PROTOCOL_STUB };
  /**
   * Static initialisers run in textual order, so this reset runs only after every constant has
   * been numbered.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
