/*
 * Holds one receiver's name, id, type and selection flag in a native struct owned by this wrapper.
 * Each setter and getter reads or writes a single field through a native call, so no value is
 * cached in Java. delete frees the struct once, with finalize as a fallback.
 */
package fi.eldelin.ce;

public class ReceiverInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ReceiverInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ReceiverInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_ReceiverInfo(swigCPtr);
    }
    swigCPtr = 0;
  }
  
  public ReceiverInfo() {
    this(SwigContentEngineJNI.new_ReceiverInfo(), true);
  }
  
  public void setName(String value) {
    SwigContentEngineJNI.ReceiverInfo_name_set(swigCPtr, this, value);
  }
  
  public String getName() {
    return SwigContentEngineJNI.ReceiverInfo_name_get(swigCPtr, this);
  }
  
  public void setId(String value) {
    SwigContentEngineJNI.ReceiverInfo_id_set(swigCPtr, this, value);
  }
  
  public String getId() {
    return SwigContentEngineJNI.ReceiverInfo_id_get(swigCPtr, this);
  }
  
  public void setType(ReceiverType value) {
    // Stores the enum's integer value; a null value throws NullPointerException.
    SwigContentEngineJNI.ReceiverInfo_type_set(swigCPtr, this, value.swigValue());
  }
  
  public ReceiverType getType() {
    // Maps the native integer back to a constant; a value that matches no constant makes
    // swigToEnum throw IllegalArgumentException.
    return ReceiverType.swigToEnum(SwigContentEngineJNI.ReceiverInfo_type_get(swigCPtr, this));
  }
  
  public void setIsSelected(boolean value) {
    SwigContentEngineJNI.ReceiverInfo_isSelected_set(swigCPtr, this, value);
  }
  
  public boolean getIsSelected() {
    return SwigContentEngineJNI.ReceiverInfo_isSelected_get(swigCPtr, this);
  }
  
  /**
   * Two wrappers are equal only when they point at the same native struct, even if their fields
   * match.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverInfo)
      equal = ((ReceiverInfo)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
}
