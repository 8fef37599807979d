/*
 * Typesafe enumeration of stream formats, where each constant pairs a name with an int fetched
 * from the native library when the class loads. swigValue supplies that int for native calls.
 * swigToEnum turns a native int back into a constant and throws IllegalArgumentException when none
 * matches.
 */
package fi.eldelin.ce;

public final class CeStreamFormat {
  public final static CeStreamFormat NONE = new CeStreamFormat("CE_STREAM_FORMAT_NONE", SwigContentEngineJNI.CE_STREAM_FORMAT_NONE_get());
  public final static CeStreamFormat H263 = new CeStreamFormat("CE_STREAM_FORMAT_H263", SwigContentEngineJNI.CE_STREAM_FORMAT_H263_get());
  public final static CeStreamFormat MPEG4 = new CeStreamFormat("CE_STREAM_FORMAT_MPEG4", SwigContentEngineJNI.CE_STREAM_FORMAT_MPEG4_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static CeStreamFormat swigToEnum(int swigValue) {
    // Returns directly only when a value equals the constant's position in swigValues; if the
    // native values were 0, 1 and 2, every lookup would hit here. Otherwise the loop scans all
    // three.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CeStreamFormat.class + " with value " + swigValue);
  }

  private CeStreamFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CeStreamFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CeStreamFormat(String swigName, CeStreamFormat swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Built after the constants, because static initialisers run in textual order, so it holds all
   * three.
   */
  private static CeStreamFormat[] swigValues = { NONE, H263, MPEG4 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
