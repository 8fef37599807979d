/*
 * Java side of a native account listener whose callbacks report the outcome of login, logout,
 * account creation and deletion, password change and client authorization. The public constructor
 * creates a native listener that Java owns and connects this object to it, so subclasses can
 * override the callbacks; each callback picks its JNI entry by whether the object is exactly this
 * class. Ownership can move between Java and native code through the release and take methods, and
 * finalize frees the native object only while Java owns it.
 */
package fi.eldelin.ce;

public class AccountManagerListener 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  protected AccountManagerListener(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(AccountManagerListener obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  public void authorizeClient(boolean success, String accessToken) {
    // An instance of exactly this class uses the ordinary native call; a subclass instance, such
    // as one whose override calls super, takes the explicit variant instead.
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_authorizeClient(cPtr, this, success, accessToken); else SwigContentEngineJNI.AccountManagerListener_authorizeClientSwigExplicitAccountManagerListener(cPtr, this, success, accessToken);
  }

  public void changePasswordFinished(boolean success, String description) {
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_changePasswordFinished(cPtr, this, success, description); else SwigContentEngineJNI.AccountManagerListener_changePasswordFinishedSwigExplicitAccountManagerListener(cPtr, this, success, description);
  }

  public void createAccountFinished(boolean success, AccountSession session, String description) {
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_createAccountFinished(cPtr, this, success, AccountSession.getCPtr(session), session, description); else SwigContentEngineJNI.AccountManagerListener_createAccountFinishedSwigExplicitAccountManagerListener(cPtr, this, success, AccountSession.getCPtr(session), session, description);
  }

  /**
   * Frees the native listener only while owned; in every case cPtr drops to zero, so later calls,
   * including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        SwigContentEngineJNI.delete_AccountManagerListener(cPtr);
      }
      cPtr = 0;
    }
  }

  public void deleteAccountFinished(boolean success, AccountSession session, String description) {
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_deleteAccountFinished(cPtr, this, success, AccountSession.getCPtr(session), session, description); else SwigContentEngineJNI.AccountManagerListener_deleteAccountFinishedSwigExplicitAccountManagerListener(cPtr, this, success, AccountSession.getCPtr(session), session, description);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AccountManagerListener)
      equal = ((AccountManagerListener)obj).cPtr == this.cPtr;
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  public void loginFinished(boolean success, AccountSession session) {
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_loginFinished(cPtr, this, success, AccountSession.getCPtr(session), session); else SwigContentEngineJNI.AccountManagerListener_loginFinishedSwigExplicitAccountManagerListener(cPtr, this, success, AccountSession.getCPtr(session), session);
  }

  public void logoutFinished(boolean success, AccountSession session) {
    if (getClass() == AccountManagerListener.class) SwigContentEngineJNI.AccountManagerListener_logoutFinished(cPtr, this, success, AccountSession.getCPtr(session), session); else SwigContentEngineJNI.AccountManagerListener_logoutFinishedSwigExplicitAccountManagerListener(cPtr, this, success, AccountSession.getCPtr(session), session);
  }

  public AccountManagerListener() {
    this(SwigContentEngineJNI.new_AccountManagerListener(), true);
    // Runs after this() has stored cPtr and set memoryOwned to true, because the connect call
    // passes both to native code.
    SwigContentEngineJNI.AccountManagerListener_director_connect(this, cPtr, memoryOwned, true);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first so delete only detaches the wrapper and leaves the native object
    // alone.
    memoryOwned = false;
    delete();
  }

  /**
   * Both ownership methods change the Java flag and the native side together, so delete and native
   * code agree on who frees the object.
   */
  public void swigReleaseOwnership() {
    memoryOwned = false;
    SwigContentEngineJNI.AccountManagerListener_change_ownership(this, cPtr, false);
  }

  public void swigTakeOwnership() {
    memoryOwned = true;
    SwigContentEngineJNI.AccountManagerListener_change_ownership(this, cPtr, true);
  }

  @Override
  protected void finalize() {
    delete();
  }
  
}
