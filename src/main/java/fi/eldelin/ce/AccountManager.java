/*
 * Java wrapper over a native account manager: each method forwards its own native address and
 * itself to a JNI call, turning session and listener arguments into their native addresses.
 * Sessions it returns are wrapped without ownership, and equals and hashCode use the native
 * address, so two wrappers of one native object compare equal.
 */
package fi.eldelin.ce;

public class AccountManager 
{
  /**
   * Native address of the wrapped object; zero means no object, which is also what getCPtr reports
   * for a null wrapper.
   */
  private long cPtr;
  /**
   * When true, this wrapper is responsible for the native object's lifetime.
   */
  protected boolean memoryOwned;
  
  protected AccountManager(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  /**
   * Static so callers can pass null: a null wrapper becomes address zero, e.g. changePassword with
   * a null session passes 0 for it.
   */
  protected static long getCPtr(AccountManager obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  public boolean changePassword(AccountSession session, String oldPassword, String newPassword) {
    return SwigContentEngineJNI.AccountManager_changePassword(cPtr, this, AccountSession.getCPtr(session), session, oldPassword, newPassword);
  }

  public boolean createAccount(String email) {
    return SwigContentEngineJNI.AccountManager_createAccount(cPtr, this, email);
  }

  /**
   * With an owned object the flag is cleared before the exception, so a first call throws and
   * leaves cPtr set, while a second call only zeroes cPtr; an unowned wrapper is just detached.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      cPtr = 0;
    }
  }

  public boolean deleteAccount(AccountSession session) {
    return SwigContentEngineJNI.AccountManager_deleteAccount(cPtr, this, AccountSession.getCPtr(session), session);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AccountManager)
      equal = ((AccountManager)obj).cPtr == this.cPtr;
    return equal;
  }

  public String getAccountAttributes() {
    return SwigContentEngineJNI.AccountManager_getAccountAttributes(cPtr, this);
  }

  /**
   * Zero from native code means no current session and maps to null; otherwise the wrapper does
   * not own the session, so deleting it will not free the native object.
   */
  public AccountSession getCurrentSession() {
    long cPtr = SwigContentEngineJNI.AccountManager_getCurrentSession(this.cPtr, this);
    return (cPtr == 0) ? null : new AccountSession(cPtr, false);
  }

  public long getSupportedFeatures() {
    return SwigContentEngineJNI.AccountManager_getSupportedFeatures(cPtr, this);
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits of the address; wrappers that are equal share an address, so they
    // share this hash.
    return (int)cPtr;
  }

  public void loginWithAuthorize() {
    SwigContentEngineJNI.AccountManager_loginWithAuthorize(cPtr, this);
  }

  public void loginWithPassword(String username, String password) {
    SwigContentEngineJNI.AccountManager_loginWithPassword(cPtr, this, username, password);
  }

  public void loginWithSavedSession(AccountSession session) {
    SwigContentEngineJNI.AccountManager_loginWithSavedSession(cPtr, this, AccountSession.getCPtr(session), session);
  }

  public void logout(AccountSession session) {
    SwigContentEngineJNI.AccountManager_logout(cPtr, this, AccountSession.getCPtr(session), session);
  }

  public AccountSession readSavedSession() {
    long cPtr = SwigContentEngineJNI.AccountManager_readSavedSession(this.cPtr, this);
    return (cPtr == 0) ? null : new AccountSession(cPtr, false);
  }

  public void saveSession(AccountSession session) {
    SwigContentEngineJNI.AccountManager_saveSession(cPtr, this, AccountSession.getCPtr(session), session);
  }

  public void setListener(AccountManagerListener listener) {
    SwigContentEngineJNI.AccountManager_setListener(cPtr, this, AccountManagerListener.getCPtr(listener), listener);
  }

  public void verifyClient(String clientId) {
    SwigContentEngineJNI.AccountManager_verifyClient(cPtr, this, clientId);
  }

  /**
   * Read once from native code when the class initializes, so their values come from the native
   * library, not from Java.
   */
  public final static long loginPasswd = SwigContentEngineJNI.AccountManager_LOGIN_PASSWD_get();
  public final static long loginAuthorization = SwigContentEngineJNI.AccountManager_LOGIN_AUTHORIZATION_get();
  public final static long accountCreate = SwigContentEngineJNI.AccountManager_ACCOUNT_CREATE_get();
  public final static long accountDelete = SwigContentEngineJNI.AccountManager_ACCOUNT_DELETE_get();
  public final static long passwordChange = SwigContentEngineJNI.AccountManager_CHANGE_PASSWORD_get();
  public final static long passwordReset = SwigContentEngineJNI.AccountManager_RESET_PASSWORD_get();
  public final static long passwordReminder = SwigContentEngineJNI.AccountManager_REMING_PASSWORD_get();
}
