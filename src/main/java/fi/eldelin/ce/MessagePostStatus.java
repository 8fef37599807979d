/*
 * Extends Message with an attached content item. This wrapper keeps its own pointer while Message
 * holds the upcast one, and delete frees the object through the subclass before the parent delete
 * runs with ownership already cleared.
 */
package fi.eldelin.ce;

/** Message carrying a content item **/

public class MessagePostStatus extends Message {
  private long swigCPtr;

  protected MessagePostStatus(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGMessagePostStatusUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MessagePostStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_MessagePostStatus(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public MessagePostStatus() {
    this(SwigContentEngineJNI.new_MessagePostStatus__SWIG_0(), true);
  }

  public MessagePostStatus(String message) {
    this(SwigContentEngineJNI.new_MessagePostStatus__SWIG_1(message), true);
  }

  public AvContent getAvContent() {
    // The returned AvContent does not own the native item, so deleting it leaves the item in
    // place; a zero pointer yields null, and the result is always typed as the base AvContent.
    long cPtr = SwigContentEngineJNI.MessagePostStatus_getAvContent(swigCPtr, this);
    return (cPtr == 0) ? null : new AvContent(cPtr, false);
  }

  public void setAvContent(AvContent content) {
    SwigContentEngineJNI.MessagePostStatus_setAvContent(swigCPtr, this, AvContent.getCPtr(content), content);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof MessagePostStatus)) return false;
    return ((MessagePostStatus)obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

}
