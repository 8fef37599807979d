package fi.eldelin.ce;

public final class AvContent$UrlType {
  /**
   * ANY comes from native code; FLV through MPEG4 follow one apart, e.g. ANY 0 gives MPEG4 7.
   * Inserting a constant shifts every later value sent to getUrl.
   */
  public final static AvContent$UrlType ANY = new AvContent$UrlType("URL_ANY", SwigContentEngineJNI.AvContent_URL_ANY_get());
  public final static AvContent$UrlType FLV = new AvContent$UrlType("URL_FLV");
  public final static AvContent$UrlType HLS = new AvContent$UrlType("URL_HLS");
  public final static AvContent$UrlType RTSP = new AvContent$UrlType("URL_RTSP");
  public final static AvContent$UrlType FRIENDLY = new AvContent$UrlType("URL_FRIENDLY");
  public final static AvContent$UrlType HTTP = new AvContent$UrlType("URL_HTTP");
  public final static AvContent$UrlType H263 = new AvContent$UrlType("URL_H263");
  public final static AvContent$UrlType MPEG4 = new AvContent$UrlType("URL_MPEG4");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AvContent$UrlType swigToEnum(int swigValue) {
    // The index lookup holds only when ANY is 0; otherwise every call scans the eight entries.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AvContent$UrlType.class + " with value " + swigValue);
  }

  private AvContent$UrlType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AvContent$UrlType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AvContent$UrlType(String swigName, AvContent$UrlType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declare after the constants so none are null at array creation.
   */
  private static AvContent$UrlType[] swigValues = { ANY, FLV, HLS, RTSP, FRIENDLY, HTTP, H263, MPEG4 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
