package fi.eldelin.ce;

public class AmEvent 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  /**
   * Wrappers from AudienceMonitor getters use this constructor with memoryOwned false.
   */
  protected AmEvent(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(AmEvent obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  /**
   * Creates and owns a native event with the given type and name.
   */
  public AmEvent(AmEvent$AmEventType type, String name) {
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

  /**
   * Maps the native int back to an enum constant. It throws IllegalArgumentException for a value
   * outside the four known ones.
   */
  public AmEvent$AmEventType getType() {
    return AmEvent$AmEventType.swigToEnum(SwigContentEngineJNI.AmEvent_getType(cPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }
  
}
