/*
 * Read-only view of a native subscription record, plus one property setter. Each getter passes
 * nativePtr to its JNI entry and returns the string or flag it yields, and the owned flag decides
 * whether delete frees the native record.
 */
package fi.eldelin.ce;

public class Subscription {
  private long nativePtr = 0;
  /**
   * True only for instances made by the public constructor or wrapped with owner true; delete and
   * finalize free the native record only while it is set.
   */
  protected boolean owned = false;

  public Subscription() {
    this(SwigContentEngineJNI.new_Subscription(), true);
  }

  protected Subscription(long cPtr, boolean owner) {
    owned = owner;
    nativePtr = cPtr;
  }

  /**
   * Clears owned before freeing, so a repeated call, such as finalize after an explicit delete,
   * only zeroes the address.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned = false;
        SwigContentEngineJNI.delete_Subscription(nativePtr);
      }
    }
    nativePtr = 0;
  }

  protected static long getCPtr(Subscription obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Subscription) {
      equal = (((Subscription)obj).nativePtr == this.nativePtr);
    }
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getAndroidSku() {
    return SwigContentEngineJNI.Subscription_getAndroidSku(nativePtr, this);
  }

  public String getAuthInfo() {
    return SwigContentEngineJNI.Subscription_getAuthInfo(nativePtr, this);
  }

  public String getBundleId() {
    return SwigContentEngineJNI.Subscription_getBundleId(nativePtr, this);
  }

  public String getDescription() {
    return SwigContentEngineJNI.Subscription_getDescription(nativePtr, this);
  }

  public String getDetailsUrl() {
    return SwigContentEngineJNI.Subscription_getDetailsUrl(nativePtr, this);
  }

  public String getExpirationDate() {
    return SwigContentEngineJNI.Subscription_getExpirationDate(nativePtr, this);
  }

  public String getHash() {
    return SwigContentEngineJNI.Subscription_getHash(nativePtr, this);
  }

  public String getId() {
    return SwigContentEngineJNI.Subscription_getId(nativePtr, this);
  }

  public String getImageUrl() {
    return SwigContentEngineJNI.Subscription_getImageUrl(nativePtr, this);
  }

  public String getIosSku() {
    return SwigContentEngineJNI.Subscription_getIosSku(nativePtr, this);
  }

  public String getPrice() {
    return SwigContentEngineJNI.Subscription_getPrice(nativePtr, this);
  }

  public String getTitle() {
    return SwigContentEngineJNI.Subscription_getTitle(nativePtr, this);
  }

  public String getType() {
    return SwigContentEngineJNI.Subscription_getType(nativePtr, this);
  }

  @Override
  public int hashCode() {
    return (int)nativePtr;
  }

  public boolean isAvailable() {
    return SwigContentEngineJNI.Subscription_isAvailable(nativePtr, this);
  }

  /**
   * Passes the key and value on unchanged; what happens to a repeated key is decided on the native
   * side.
   */
  public void propertyAdd(String key, String value) {
    SwigContentEngineJNI.Subscription_propertyAdd(nativePtr, this, key, value);
  }

}
