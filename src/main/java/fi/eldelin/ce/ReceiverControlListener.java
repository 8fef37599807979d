/*
 * Wraps a native listener for receiver-control results: each notify method forwards its flags or
 * receiver list to the native object. The no-argument constructor creates and owns that object,
 * and delete frees it once, with finalize as a fallback. Receiver lists travel as opaque native
 * vector pointers.
 */
package fi.eldelin.ce;

public class ReceiverControlListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ReceiverControlListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ReceiverControlListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // Ownership is cleared before the native delete, so repeated calls never free the same object
    // twice.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_ReceiverControlListener(swigCPtr);
    }
    swigCPtr = 0;
  }
  
  public ReceiverControlListener() {
    this(SwigContentEngineJNI.new_ReceiverControlListener(), true);
  }
  
  public void notifyReceiverSelected(boolean success, boolean tuned) {
    SwigContentEngineJNI.ReceiverControlListener_notifyReceiverSelected(swigCPtr, this, success, tuned);
  }
  
  public void notifyReceiverDefaultsSet(boolean success) {
    SwigContentEngineJNI.ReceiverControlListener_notifyReceiverDefaultsSet(swigCPtr, this, success);
  }
  
  public void notifyReceiversList(SWIGTYPE_p_std__vectorT_ReceiverInfo_t receivers) {
    // Only the list's native pointer is passed; a null list becomes a zero pointer, and its
    // contents are never read on the Java side.
    SwigContentEngineJNI.ReceiverControlListener_notifyReceiversList(swigCPtr, this, SWIGTYPE_p_std__vectorT_ReceiverInfo_t.getCPtr(receivers));
  }
  
  public void notifySelectedReceiversList(SWIGTYPE_p_std__vectorT_ReceiverInfo_t receivers) {
    SwigContentEngineJNI.ReceiverControlListener_notifySelectedReceiversList(swigCPtr, this, SWIGTYPE_p_std__vectorT_ReceiverInfo_t.getCPtr(receivers));
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverControlListener)
      equal = ((ReceiverControlListener)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
}
