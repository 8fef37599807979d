package fi.eldelin.ce;

/**
 * Fixed set of instances, each carrying the int passed to and read from native code; compare them
 * with ==.
 */
public final class AvContent$AvType {
  /**
   * UNKNOWN takes its value from native code. Each later constant is one above the one before,
   * e.g. UNKNOWN -1 gives SERVICE 0.
   */
  public final static AvContent$AvType UNKNOWN = new AvContent$AvType("AV_TYPE_UNKNOWN", SwigContentEngineJNI.AvContent_AV_TYPE_UNKNOWN_get());
  public final static AvContent$AvType SERVICE = new AvContent$AvType("AV_TYPE_SERVICE");
  public final static AvContent$AvType PROGRAM = new AvContent$AvType("AV_TYPE_PROGRAM");
  public final static AvContent$AvType PLAYLIST = new AvContent$AvType("AV_TYPE_PLAYLIST");
  public final static AvContent$AvType CLIP = new AvContent$AvType("AV_TYPE_CLIP");
  public final static AvContent$AvType RECORDING = new AvContent$AvType("AV_TYPE_RECORDING");
  public final static AvContent$AvType SCHEDULING = new AvContent$AvType("AV_TYPE_SCHEDULING");
  public final static AvContent$AvType LIVESTREAM = new AvContent$AvType("AV_TYPE_LIVESTREAM");
  public final static AvContent$AvType MOVIE = new AvContent$AvType("AV_TYPE_MOVIE");
  public final static AvContent$AvType SHOW = new AvContent$AvType("AV_TYPE_SHOW");
  public final static AvContent$AvType SEARCH = new AvContent$AvType("AV_TYPE_SEARCH");
  public final static AvContent$AvType APPLICATION = new AvContent$AvType("AV_TYPE_APPLICATION");
  public final static AvContent$AvType ADVERTISEMENT = new AvContent$AvType("AV_TYPE_ADVERTISEMENT");
  public final static AvContent$AvType ADVERTISEMENT_ADMOB = new AvContent$AvType("AV_TYPE_ADVERTISEMENT_ADMOB");
  public final static AvContent$AvType ADVERTISEMENT_IMAGE = new AvContent$AvType("AV_TYPE_ADVERTISEMENT_IMAGE");
  public final static AvContent$AvType ADVERTISEMENT_HTML = new AvContent$AvType("AV_TYPE_ADVERTISEMENT_HTML");
  public final static AvContent$AvType RELATED = new AvContent$AvType("AV_TYPE_RELATED");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AvContent$AvType swigToEnum(int swigValue) {
    // Fast path when a value equals its array index, as when numbering starts at 0. Otherwise a
    // linear scan; with UNKNOWN at -1, value 0 hits UNKNOWN at index 0, fails the check, and the
    // scan finds SERVICE.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AvContent$AvType.class + " with value " + swigValue);
  }

  private AvContent$AvType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AvContent$AvType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * An alias shares another constant's value, and swigToEnum returns whichever comes first in
   * swigValues.
   */
  private AvContent$AvType(String swigName, AvContent$AvType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants; static fields initialise in text order, and earlier placement
   * would fill the array with nulls.
   */
  private static AvContent$AvType[] swigValues = { UNKNOWN, SERVICE, PROGRAM, PLAYLIST, CLIP, RECORDING, SCHEDULING, LIVESTREAM, MOVIE, SHOW, SEARCH, APPLICATION, ADVERTISEMENT, ADVERTISEMENT_ADMOB, ADVERTISEMENT_IMAGE, ADVERTISEMENT_HTML, RELATED };
  /**
   * The constants are built before this reset runs, so they count from the default 0 and the reset
   * does not change their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
