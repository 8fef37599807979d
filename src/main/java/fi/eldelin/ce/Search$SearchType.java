package fi.eldelin.ce;

public final class Search$SearchType {

  /**
   * With no explicit value, each constant takes the next number: UNDEFINED 0, FILL 1, LINK 2.
   */
  public final static Search$SearchType UNDEFINED = new Search$SearchType("SEARCH_TYPE_UNDEFINED");
  public final static Search$SearchType FILL = new Search$SearchType("SEARCH_TYPE_FILL");
  public final static Search$SearchType LINK = new Search$SearchType("SEARCH_TYPE_LINK");

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * The fast path works when values equal their array index; otherwise a linear scan runs, and
   * unknown values throw.
   */
  public static Search$SearchType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Search$SearchType.class + " with value " + swigValue);
  }

  private Search$SearchType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Search$SearchType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later constants without an explicit value continue counting from this one.
    swigNext = swigValue+1;
  }

  private Search$SearchType(String swigName, Search$SearchType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must stay after the constants, or the array would hold nulls.
   */
  private static Search$SearchType[] swigValues = { UNDEFINED, FILL, LINK };
  /**
   * This runs after the constants are built and resets the counter; it has no effect on the three
   * values already assigned.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
