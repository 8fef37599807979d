/*
 * Wraps a native authentication description built from an id, a protocol version and four URLs for
 * login, success, failure and ticket granting. Getters read the values back from native code;
 * delete and finalize free the native object only when this wrapper owns it.
 */
package fi.eldelin.ce;

public class Authentication 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  protected Authentication(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(Authentication obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  public Authentication(String id, String protocolVersion, String loginUrl, String successUrl, String failureUrl, String ticketGrantingUrl) {
    // All six strings go to the native constructor in this order, and the resulting object is
    // owned by this wrapper.
    this(SwigContentEngineJNI.new_Authentication(id, protocolVersion, loginUrl, successUrl, failureUrl, ticketGrantingUrl), true);
  }

  public synchronized void delete() {
    // After the first call cPtr is zero, so finalize after an explicit delete does nothing.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        SwigContentEngineJNI.delete_Authentication(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Authentication)
      equal = ((Authentication)obj).cPtr == this.cPtr;
    return equal;
  }

  public String getFailureUrl() {
    return SwigContentEngineJNI.Authentication_getFailureUrl(cPtr, this);
  }

  public String getId() {
    return SwigContentEngineJNI.Authentication_getId(cPtr, this);
  }

  public String getLoginUrl() {
    return SwigContentEngineJNI.Authentication_getLoginUrl(cPtr, this);
  }

  public String getProtocol() {
    return SwigContentEngineJNI.Authentication_getProtocol(cPtr, this);
  }

  public String getSuccessUrl() {
    return SwigContentEngineJNI.Authentication_getSuccessUrl(cPtr, this);
  }

  public String getTicketUrl() {
    return SwigContentEngineJNI.Authentication_getTicketUrl(cPtr, this);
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
