package fi.eldelin.ce;

public final class AvContent$DateType {
  /**
   * No explicit values, so CREATED through LASTVIEWED are 0 to 5 in declaration order; reordering
   * changes what native code receives.
   */
  public final static AvContent$DateType CREATED = new AvContent$DateType("AVCONTENT_DATE_CREATED");
  public final static AvContent$DateType UPDATED = new AvContent$DateType("AVCONTENT_DATE_UPDATED");
  public final static AvContent$DateType PUBLISHED = new AvContent$DateType("AVCONTENT_DATE_PUBLISHED");
  public final static AvContent$DateType DOWNLOADED = new AvContent$DateType("AVCONTENT_DATE_DOWNLOADED");
  public final static AvContent$DateType EXPIRES = new AvContent$DateType("AVCONTENT_DATE_EXPIRES");
  public final static AvContent$DateType LASTVIEWED = new AvContent$DateType("AVCONTENT_DATE_LASTVIEWED");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static AvContent$DateType swigToEnum(int swigValue) {
    // With values 0 to 5 in index order, every valid input takes the fast path; anything else
    // throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AvContent$DateType.class + " with value " + swigValue);
  }

  private AvContent$DateType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AvContent$DateType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AvContent$DateType(String swigName, AvContent$DateType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array order must match declaration order for the index lookup to hold.
   */
  private static AvContent$DateType[] swigValues = { CREATED, UPDATED, PUBLISHED, DOWNLOADED, EXPIRES, LASTVIEWED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
