package fi.eldelin.ce;

/**
 * Typesafe enumeration of stream transports, where each constant pairs a name with an int read
 * from the native library at class load. swigValue hands that int to native calls. swigToEnum maps
 * it back and throws IllegalArgumentException for a value with no constant.
 */
public final class CeStreamTransport {
  public final static CeStreamTransport NONE = new CeStreamTransport("CE_STREAM_TRANSPORT_NONE", SwigContentEngineJNI.CE_STREAM_TRANSPORT_NONE_get());
  public final static CeStreamTransport HTTP = new CeStreamTransport("CE_STREAM_TRANSPORT_HTTP", SwigContentEngineJNI.CE_STREAM_TRANSPORT_HTTP_get());
  public final static CeStreamTransport RTSP = new CeStreamTransport("CE_STREAM_TRANSPORT_RTSP", SwigContentEngineJNI.CE_STREAM_TRANSPORT_RTSP_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static CeStreamTransport swigToEnum(int swigValue) {
    // The index shortcut works only for a value equal to its array position; for example, if
    // RTSP's native value were 2, it is found at index 2 at once. Any other value, including a
    // negative one, is resolved by the linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CeStreamTransport.class + " with value " + swigValue);
  }

  private CeStreamTransport(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CeStreamTransport(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CeStreamTransport(String swigName, CeStreamTransport swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Filled after the three constants exist, since static initialisers run in textual order.
   */
  private static CeStreamTransport[] swigValues = { NONE, HTTP, RTSP };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
