package fi.eldelin.ce;

public final class AvContent$StreamType {
  /**
   * UNKNOWN comes from native code; VIDEO and AUDIO are one and two above it. If UNKNOWN is not 0,
   * lookup falls back to the scan.
   */
  public final static AvContent$StreamType UNKNOWN = new AvContent$StreamType("STREAM_TYPE_UNKNOWN", SwigContentEngineJNI.AvContent_STREAM_TYPE_UNKNOWN_get());
  public final static AvContent$StreamType VIDEO = new AvContent$StreamType("STREAM_TYPE_VIDEO");
  public final static AvContent$StreamType AUDIO = new AvContent$StreamType("STREAM_TYPE_AUDIO");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AvContent$StreamType swigToEnum(int swigValue) {
    // Values other than the three constants throw IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AvContent$StreamType.class + " with value " + swigValue);
  }

  private AvContent$StreamType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AvContent$StreamType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AvContent$StreamType(String swigName, AvContent$StreamType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Order must follow declaration for the index fast path.
   */
  private static AvContent$StreamType[] swigValues = { UNKNOWN, VIDEO, AUDIO };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
