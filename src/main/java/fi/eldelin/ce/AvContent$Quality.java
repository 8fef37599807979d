package fi.eldelin.ce;

public final class AvContent$Quality {
  /**
   * LOW, HIGH and AUTO number 0, 1 and 2 in order. These ints reach native getUrl, so insert new
   * constants only at the end.
   */
  public final static AvContent$Quality LOW = new AvContent$Quality("LOW");
  public final static AvContent$Quality HIGH = new AvContent$Quality("HIGH");
  public final static AvContent$Quality AUTO = new AvContent$Quality("AUTO");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AvContent$Quality swigToEnum(int swigValue) {
    // Values outside 0 to 2 throw IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AvContent$Quality.class + " with value " + swigValue);
  }

  private AvContent$Quality(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AvContent$Quality(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AvContent$Quality(String swigName, AvContent$Quality swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static AvContent$Quality[] swigValues = { LOW, HIGH, AUTO };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
