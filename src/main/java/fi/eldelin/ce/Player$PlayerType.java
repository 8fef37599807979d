package fi.eldelin.ce;

public final class Player$PlayerType {
  /**
   * Only this value comes from native. The next three count up from it through swigNext, e.g. 1
   * gives 2, 3, 4.
   */
  public final static Player$PlayerType canvasType = new Player$PlayerType("PLAYER_TYPE_CANVAS", SwigContentEngineJNI.Player_PLAYER_TYPE_CANVAS_get());

  public final static Player$PlayerType externalType = new Player$PlayerType("PLAYER_TYPE_EXTERNAL");
  public final static Player$PlayerType webType = new Player$PlayerType("PLAYER_TYPE_WEB");
  public final static Player$PlayerType streamType = new Player$PlayerType("PLAYER_TYPE_STREAM");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index first. A nonzero canvas value misses that and falls to the scan.
   */
  public static Player$PlayerType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Player$PlayerType.class + " with value " + swigValue);
  }

  private Player$PlayerType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Player$PlayerType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Player$PlayerType(String swigName, Player$PlayerType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay after the constants in the text, or the array would hold nulls.
   */
  private static Player$PlayerType[] swigValues = { canvasType, externalType, webType, streamType };
  /**
   * This runs after the constants are built, so the reset to 0 does not change their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
