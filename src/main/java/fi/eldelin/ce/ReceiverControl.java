/*
 * Drives native receiver control through an owned handle: the constructor builds the native object
 * around an opaque external pointer, and each method forwards to a native call and returns its
 * boolean result. delete frees the native object once, with finalize as a fallback.
 */
package fi.eldelin.ce;

public class ReceiverControl {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ReceiverControl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ReceiverControl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_ReceiverControl(swigCPtr);
    }
    swigCPtr = 0;
  }
  
  public ReceiverControl(SWIGTYPE_p_void externalReceiverControl) {
    // A null externalReceiverControl is passed as a zero pointer, since getCPtr maps null to 0.
    this(SwigContentEngineJNI.new_ReceiverControl(SWIGTYPE_p_void.getCPtr(externalReceiverControl)), true);
  }
  
  public boolean setAddress(String addr, int port) {
    return SwigContentEngineJNI.ReceiverControl_setAddress(swigCPtr, this, addr, port);
  }
  
  public boolean listReceivers() {
    return SwigContentEngineJNI.ReceiverControl_listReceivers(swigCPtr, this);
  }
  
  public boolean listSelectedReceivers() {
    return SwigContentEngineJNI.ReceiverControl_listSelectedReceivers(swigCPtr, this);
  }
  
  public boolean selectReceiver(ReceiverType receiverType, String receiverId, String serviceId) {
    // The enum is passed as its integer value, so a null receiverType fails with a
    // NullPointerException before any native call is made.
    return SwigContentEngineJNI.ReceiverControl_selectReceiver(swigCPtr, this, receiverType.swigValue(), receiverId, serviceId);
  }
  
  public boolean resetReceiversToDefaults() {
    return SwigContentEngineJNI.ReceiverControl_resetReceiversToDefaults(swigCPtr, this);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverControl)
      equal = ((ReceiverControl)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
}
