package fi.eldelin.ce;

/**
 * Typesafe enumeration of teletext page navigation commands. No value comes from native code: each
 * constant takes the counter swigNext and increments it, so NEXT_PAGE is 0, PREV_PAGE 1,
 * NEXT_SUBPAGE 2 and PREV_SUBPAGE 3. swigValue gives that int for native calls, and swigToEnum
 * maps an int back.
 */
public final class CeTeletextPageCmd {
  public final static CeTeletextPageCmd NEXT_PAGE = new CeTeletextPageCmd("CE_TELETEXT_NEXT_PAGE");
  public final static CeTeletextPageCmd PREV_PAGE = new CeTeletextPageCmd("CE_TELETEXT_PREV_PAGE");
  public final static CeTeletextPageCmd NEXT_SUBPAGE = new CeTeletextPageCmd("CE_TELETEXT_NEXT_SUBPAGE");
  public final static CeTeletextPageCmd PREV_SUBPAGE = new CeTeletextPageCmd("CE_TELETEXT_PREV_SUBPAGE");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static CeTeletextPageCmd swigToEnum(int swigValue) {
    // Each value equals its array index, so any value from 0 to 3 returns here; for example, 2
    // gives NEXT_SUBPAGE. Anything else falls through the loop to the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CeTeletextPageCmd.class + " with value " + swigValue);
  }

  private CeTeletextPageCmd(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CeTeletextPageCmd(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CeTeletextPageCmd(String swigName, CeTeletextPageCmd swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static CeTeletextPageCmd[] swigValues = { NEXT_PAGE, PREV_PAGE, NEXT_SUBPAGE, PREV_SUBPAGE };
  /**
   * The constants read this counter first from its default 0; this initialiser runs after them and
   * only resets it once they are numbered.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
