/*
 * Wraps a native message holding a text and a response, each read and written through getter and
 * setter pairs forwarded via SwigContentEngineJNI; both constructors create an owned native
 * object.
 */
package fi.eldelin.ce;

/** Message text with a response **/

public class Message {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Message(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Message obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // MessagePostStatus.delete clears swigCMemOwn before calling this, so the check then skips
    // delete_Message and only zeroes the pointer.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Message(swigCPtr);
    }
    swigCPtr = 0;
  }

  public Message() {
    this(SwigContentEngineJNI.new_Message__SWIG_0(), true);
  }

  public Message(String message) {
    this(SwigContentEngineJNI.new_Message__SWIG_1(message), true);
  }

  public String getMessage() {
    return SwigContentEngineJNI.Message_getMessage(swigCPtr, this);
  }

  public void setMessage(String message) {
    SwigContentEngineJNI.Message_setMessage(swigCPtr, this, message);
  }

  public String getResponse() {
    return SwigContentEngineJNI.Message_getResponse(swigCPtr, this);
  }

  public void setResponse(String response) {
    SwigContentEngineJNI.Message_setResponse(swigCPtr, this, response);
  }

  /**
   * Equality compares native pointers, not message text.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Message)) return false;
    return ((Message)obj).swigCPtr == swigCPtr;
  }

  /**
   * The hash truncates the pointer to an int, consistent with equals.
   */
  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }
}
