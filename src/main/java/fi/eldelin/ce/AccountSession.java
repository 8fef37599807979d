/*
 * Wraps a native account session whose user id, name and image are read through getters. Sessions
 * built with the public constructor are owned and freed by delete or finalize; wrappers handed out
 * by AccountManager are not owned, so deleting them only detaches.
 */
package fi.eldelin.ce;

public class AccountSession 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  protected AccountSession(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(AccountSession obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  public AccountSession(AccountManager accountManager) {
    // A null manager is passed to native code as address zero.
    this(SwigContentEngineJNI.new_AccountSession(AccountManager.getCPtr(accountManager), accountManager), true);
  }

  public synchronized void delete() {
    // Idempotent: after the first call cPtr is zero and further calls return at once.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        SwigContentEngineJNI.delete_AccountSession(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AccountSession)
      equal = ((AccountSession)obj).cPtr == this.cPtr;
    return equal;
  }

  public String getUserId() {
    return SwigContentEngineJNI.AccountSession_getUserId(cPtr, this);
  }

  public String getUserImage() {
    return SwigContentEngineJNI.AccountSession_getUserImage(cPtr, this);
  }

  public String getUserName() {
    return SwigContentEngineJNI.AccountSession_getUserName(cPtr, this);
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
