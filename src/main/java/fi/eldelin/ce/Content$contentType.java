package fi.eldelin.ce;

public final class Content$contentType {
  /**
   * UNKNOWN's value comes from native code, and the others follow one by one: if UNKNOWN were 0,
   * SEARCH would be 5. Adding or reordering constants shifts every later value.
   */
  public final static Content$contentType UNKNOWN = new Content$contentType("CONTENT_TYPE_UNKNOWN", SwigContentEngineJNI.Content_CONTENT_TYPE_UNKNOWN_get());

  public final static Content$contentType BROADCAST = new Content$contentType("CONTENT_TYPE_BROADCAST");

  public final static Content$contentType STREAMING = new Content$contentType("CONTENT_TYPE_STREAMING");

  public final static Content$contentType TEXT = new Content$contentType("CONTENT_TYPE_TEXT");

  public final static Content$contentType IMAGE = new Content$contentType("CONTENT_TYPE_IMAGE");

  public final static Content$contentType SEARCH = new Content$contentType("CONTENT_TYPE_SEARCH");

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Uses a direct index when the value equals its position, and a linear scan otherwise. Unmatched
   * values throw IllegalArgumentException.
   */
  public static Content$contentType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Content$contentType.class + " with value " + swigValue);
  }

  private Content$contentType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Content$contentType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Content$contentType(String swigName, Content$contentType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static Content$contentType[] swigValues = { UNKNOWN, BROADCAST, STREAMING, TEXT, IMAGE, SEARCH };
  /**
   * Runs after the constants are built, so resetting to 0 leaves their values unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
