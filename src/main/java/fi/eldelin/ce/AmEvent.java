/*
 * Wraps a native audience-monitor event made of a type and a name. AmEventType maps between Java
 * constants and native integers: swigValue sends a constant to native code and swigToEnum turns a
 * returned integer back into one, as getType does.
 */
package fi.eldelin.ce;

public class AmEvent 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  protected AmEvent(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(AmEvent obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  public AmEvent(AmEvent.AmEventType type, String name) {
    this(SwigContentEngineJNI.new_AmEvent(type.swigValue(), name), true);
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        SwigContentEngineJNI.delete_AmEvent(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AmEvent)
      equal = ((AmEvent)obj).cPtr == this.cPtr;
    return equal;
  }

  public String getName() {
    return SwigContentEngineJNI.AmEvent_getName(cPtr, this);
  }

  public AmEvent.AmEventType getType() {
    return AmEvent.AmEventType.swigToEnum(SwigContentEngineJNI.AmEvent_getType(cPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }
  

  /**
   * Constant values follow declaration order: browse takes its value from native code and each
   * later constant adds one, so a native value of 5 gives playStart 6, playStop 7 and search 8.
   */
  public final static class AmEventType {
    public final static AmEventType browse = new AmEventType("BROWSE", SwigContentEngineJNI.AmEvent_BROWSE_get());
    public final static AmEventType playStart = new AmEventType("PLAY_START");
    public final static AmEventType playStop = new AmEventType("PLAY_STOP");
    public final static AmEventType search = new AmEventType("SEARCH");
  
    public final int swigValue() {
      return swigValue;
    }

    @Override
    public final String toString() {
      return swigName;
    }

    public static AmEventType swigToEnum(int swigValue) {
      // Fast path when a value equals its index, e.g. 2 with browse at 0 returns playStop
      // directly; otherwise the loop scans, e.g. 6 with browse at 5 finds playStart, and an
      // unmatched value throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + AmEventType.class + " with value " + swigValue);
    }

    private AmEventType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private AmEventType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      // Sets the counter so the next constant declared without a value continues from this one.
      swigNext = swigValue+1;
    }

    private AmEventType(String swigName, AmEventType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static AmEventType[] swigValues = { browse, playStart, playStop, search };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
