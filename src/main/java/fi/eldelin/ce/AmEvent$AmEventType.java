package fi.eldelin.ce;

/**
 * Enum over native ints. BROWSE takes its value from native code, and each following constant gets
 * the previous value plus one. For example, BROWSE 5 gives PLAY_START 6, PLAY_STOP 7 and SEARCH 8.
 */
public final class AmEvent$AmEventType {
  public final static AmEvent$AmEventType browse = new AmEvent$AmEventType("BROWSE", SwigContentEngineJNI.AmEvent_BROWSE_get());
  public final static AmEvent$AmEventType playStart = new AmEvent$AmEventType("PLAY_START");
  public final static AmEvent$AmEventType playStop = new AmEvent$AmEventType("PLAY_STOP");
  public final static AmEvent$AmEventType search = new AmEvent$AmEventType("SEARCH");
  
  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AmEvent$AmEventType swigToEnum(int swigValue) {
    // Direct indexing works only when a value equals its array position. Otherwise a linear search
    // runs.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AmEvent$AmEventType.class + " with value " + swigValue);
  }

  private AmEvent$AmEventType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AmEvent$AmEventType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AmEvent$AmEventType(String swigName, AmEvent$AmEventType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must stay below the constants. Declared above them, it would hold nulls.
   */
  private static AmEvent$AmEventType[] swigValues = { browse, playStart, playStop, search };
  /**
   * This initializer runs after the constants are built, so resetting to 0 does not change their
   * values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
