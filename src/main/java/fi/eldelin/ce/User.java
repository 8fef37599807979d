/*
 * Wraps a native user object. The public constructor creates a user that this wrapper owns, while
 * createUser and getUser return non-owning wrappers, or null when native code gives pointer 0.
 * Subscription lists come back as new owning VectorSubscription wrappers. A Content argument is
 * passed as its pointer together with the wrapper, and a null Content becomes pointer 0.
 */
package fi.eldelin.ce;

public class User {
  protected boolean owned;

  protected User(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(User obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public User() {
    // This wrapper owns the new user, so delete or finalize runs the native destructor for it.
    this(SwigContentEngineJNI.new_User(), true);
  }

  public static String checkUserResponse(String body) {
    return SwigContentEngineJNI.User_checkUserResponse(body);
  }

  public static User createUser(String name) {
    long ptr=SwigContentEngineJNI.User_createUser(name);
    // The result is not owned: deleting this wrapper only zeroes its pointer and never frees the
    // native user.
    return (ptr == 0) ? null : new User(ptr, false);
  }

  public static User getUser() {
    long ptr=SwigContentEngineJNI.User_getUser();
    return (ptr == 0) ? null : new User(ptr, false);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // After the first call nativePtr is 0, so any further call does nothing.
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_User(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    return (obj instanceof User) && (((User)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getAndroidPublisherLicenseKey() {
    return SwigContentEngineJNI.User_getAndroidPublisherLicenseKey(nativePtr, this);
  }

  public String getAuthenticationId() {
    return SwigContentEngineJNI.User_getAuthenticationId(nativePtr, this);
  }

  public Subscription getSubscriptionWithIosSku(String sku) {
    long ptr=SwigContentEngineJNI.User_getSubscriptionWithIosSku(nativePtr, this, sku);
    // Returns null when native code answers with pointer 0; otherwise it returns a non-owning
    // Subscription wrapper.
    return (ptr == 0) ? null : new Subscription(ptr, false);
  }

  public VectorSubscription getSubscriptions() {
    // The returned vector is owned by Java; call delete on it, or leave it to finalize, to free
    // its native memory.
    return new VectorSubscription(SwigContentEngineJNI.User_getSubscriptions(nativePtr, this), true);
  }

  public VectorSubscription getSubscriptionsForContent(Content content) {
    return new VectorSubscription(SwigContentEngineJNI.User_getSubscriptionsForContent(nativePtr, this, Content.getCPtr(content), content), true);
  }

  public String getUsername() {
    return SwigContentEngineJNI.User_getUsername(nativePtr, this);
  }

  public VectorSubscription getValidSubscriptions(Content content) {
    return new VectorSubscription(SwigContentEngineJNI.User_getValidSubscriptions(nativePtr, this, Content.getCPtr(content), content), true);
  }

  public boolean hasValidSubscription(Content content) {
    return SwigContentEngineJNI.User_hasValidSubscription(nativePtr, this, Content.getCPtr(content), content);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public void logOut() {
    SwigContentEngineJNI.User_logOut(nativePtr, this);
  }

  public void propertyAdd(String key, String value) {
    SwigContentEngineJNI.User_propertyAdd(nativePtr, this, key, value);
  }

  public void save() {
    SwigContentEngineJNI.User_save(nativePtr, this);
  }

  public void setSubscriptions(VectorSubscription subs) {
    // subs is passed both by pointer and as the wrapper, which keeps it reachable until the native
    // call returns.
    SwigContentEngineJNI.User_setSubscriptions(nativePtr, this, VectorSubscription.getCPtr(subs), subs);
  }

  private long nativePtr;
}
