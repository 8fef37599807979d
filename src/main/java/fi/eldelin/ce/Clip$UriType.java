package fi.eldelin.ce;

public final class Clip$UriType {
  /**
   * Only FRIENDLY takes its value from native code. Each later constant is one more than the one
   * before, so if FRIENDLY were 0, MPEG4 would be 3. Keep the declaration order.
   */
  public final static Clip$UriType FRIENDLY = new Clip$UriType("CLIP_URI_FRIENDLY", SwigContentEngineJNI.Clip_CLIP_URI_FRIENDLY_get());

  public final static Clip$UriType HTTP = new Clip$UriType("CLIP_URI_HTTP");

  public final static Clip$UriType H263 = new Clip$UriType("CLIP_URI_H263");

  public final static Clip$UriType MPEG4 = new Clip$UriType("CLIP_URI_MPEG4");

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Indexes the array directly when values match positions, and otherwise scans it. Unknown values
   * throw IllegalArgumentException.
   */
  public static Clip$UriType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Clip$UriType.class + " with value " + swigValue);
  }

  private Clip$UriType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Clip$UriType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Clip$UriType(String swigName, Clip$UriType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static Clip$UriType[] swigValues = { FRIENDLY, HTTP, H263, MPEG4 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
