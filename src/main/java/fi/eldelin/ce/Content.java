/*
 * Base Java wrapper for a native content object: an instance holds a native address and an
 * ownership flag and forwards each getter, setter and property call to the JNI class with that
 * address. Returned native pointers for resources, shows and authentication are wrapped without
 * taking ownership, and zero becomes null. Deleting or finalizing frees the native object only
 * when this wrapper owns it, and afterwards the pointer is zero. contentType mirrors the native
 * enumeration that getType reports.
 */
package fi.eldelin.ce;

public class Content {
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; subclasses such as Clip test and clear it
   * in their own delete.
   */
  protected boolean swigCMemOwn;

  public Content(long cPtr, Plugin plugin) {
    // Creates and owns a new native content tied to the plugin; a null plugin is passed as pointer
    // zero.
    this(SwigContentEngineJNI.new_Content(cPtr, Plugin.getCPtr(plugin), plugin), true);
  }

  protected Content(long cPtr, boolean cMemoryOwn) {
    // Stores the pointer as given; the native object is freed later only if cMemoryOwn is true.
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Content obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clears ownership before freeing and zeroes the pointer afterwards, so a second delete or a
    // finalize after delete does no native work.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Content(swigCPtr);
    }
    swigCPtr = 0;
  }

  public int getObjectId() {
    return SwigContentEngineJNI.Content_getObjectId(swigCPtr, this);
  }

  public Plugin getPlugin() {
    // The native plugin pointer is turned into a Java object by downcastedPluginFactory; the cast
    // throws ClassCastException if that object is not a Plugin.
    return (Plugin)SwigContentEngineJNI.downcastedPluginFactory(SwigContentEngineJNI.Content_getPlugin(swigCPtr, this));
  }

  public boolean hasData() {
    return SwigContentEngineJNI.Content_hasData(swigCPtr, this);
  }

  public boolean loadData() {
    return SwigContentEngineJNI.Content_loadData(swigCPtr, this);
  }

  public void setHasData(boolean hasData) {
    SwigContentEngineJNI.Content_setHasData(swigCPtr, this, hasData);
  }

  public Content.contentType getType() {
    // Maps the native integer to a constant; a value with no matching constant throws
    // IllegalArgumentException.
    return Content.contentType.swigToEnum(SwigContentEngineJNI.Content_getType(swigCPtr, this));
  }

  public long getHash() {
    return SwigContentEngineJNI.Content_getHash(swigCPtr, this);
  }

  public long getId() {
    return SwigContentEngineJNI.Content_getId(swigCPtr, this);
  }

  public String getTitle() {
    return SwigContentEngineJNI.Content_getTitle(swigCPtr, this);
  }

  public void setTitle(String title) {
    SwigContentEngineJNI.Content_setTitle(swigCPtr, this, title);
  }

  public String getDescription() {
    return SwigContentEngineJNI.Content_getDescription(swigCPtr, this);
  }

  public void setDescription(String description) {
    SwigContentEngineJNI.Content_setDescription(swigCPtr, this, description);
  }

  public void setIntProperty(String key, int value) {
    SwigContentEngineJNI.Content_setIntProperty(swigCPtr, this, key, value);
  }

  public int getIntProperty(String key) {
    return SwigContentEngineJNI.Content_getIntProperty(swigCPtr, this, key);
  }

  public Resource getResource(int type) {
    long cPtr = SwigContentEngineJNI.Content_getResource(swigCPtr, this, type);
    // Zero means no resource of that type; a non-zero result is wrapped with false, so deleting
    // the wrapper leaves the native resource alone.
    return (cPtr == 0) ? null : new Resource(cPtr, false);
  }

  public boolean hasResource(int type) {
    return SwigContentEngineJNI.Content_hasResource(swigCPtr, this, type);
  }

  public Show getShow() {
    long cPtr = SwigContentEngineJNI.Content_getShow(swigCPtr, this);
    // Same pattern: null when the native side has no show, otherwise a non-owning Show wrapper.
    return (cPtr == 0) ? null : new Show(cPtr, false);
  }

  public void setShow(Show show) {
    // Passes both the pointer and the Show object; a null show becomes pointer zero.
    SwigContentEngineJNI.Content_setShow(swigCPtr, this, Show.getCPtr(show), show);
  }

  public void addProperties(SWIGTYPE_p_CeProperties props) {
    SwigContentEngineJNI.Content_addProperties(swigCPtr, this, SWIGTYPE_p_CeProperties.getCPtr(props));
  }

  public void setAuthentication(Authentication auth) {
    SwigContentEngineJNI.Content_setAuthentication(swigCPtr, this, Authentication.getCPtr(auth), auth);
  }

  public Authentication getAuthentication() {
    long cPtr = SwigContentEngineJNI.Content_getAuthentication(swigCPtr, this);
    // Null when no authentication is set; otherwise a non-owning wrapper.
    return (cPtr == 0) ? null : new Authentication(cPtr, false);
  }

  public boolean requiresSubscription() {
    return SwigContentEngineJNI.Content_requiresSubscription(swigCPtr, this);
  }

  public void addListener(ContentListener l) {
    // Sends both the listener's native pointer and the Java object to the native call; a null
    // listener becomes pointer zero.
    SwigContentEngineJNI.Content_addListener(swigCPtr, this, ContentListener.getCPtr(l), l);
  }

  public void removeListener(ContentListener l) {
    SwigContentEngineJNI.Content_removeListener(swigCPtr, this, ContentListener.getCPtr(l), l);
  }

  public void setBoolProperty(String key, boolean value) {
    SwigContentEngineJNI.Content_setBoolProperty(swigCPtr, this, key, value);
  }

  public boolean getBoolProperty(String key) {
    return SwigContentEngineJNI.Content_getBoolProperty(swigCPtr, this, key);
  }

  public void notifyListeners(boolean success, String message) {
    SwigContentEngineJNI.Content_notifyListeners(swigCPtr, this, success, message);
  }

  public boolean equals(Object obj) {
    // Equality is identity of the native pointer, so two wrappers around the same native content
    // are equal and deleted wrappers, all at zero, equal each other.
    return (obj instanceof Content && ((Content) obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    // Uses the low 32 bits of the pointer, consistent with equals.
    return (int) swigCPtr;
  }

  public String getLink() {
    return SwigContentEngineJNI.Content_getLink(swigCPtr, this);
  }

  public static void printData() {
    // Static, so it works without any native content instance.
    SwigContentEngineJNI.Content_printData();
  }

  public void propertyAdd(String key, String value) {
    SwigContentEngineJNI.Content_propertyAdd(swigCPtr, this, key, value);
  }

  public String propertyGet(String key, String isProxy) {
    return SwigContentEngineJNI.Content_propertyGet(swigCPtr, this, key, isProxy);
  }

  public final static class contentType {
    /**
     * UNKNOWN takes its number from the native library and the rest follow in order: if it were 0,
     * BROADCAST through SEARCH would be 1 through 5.
     */
    public final static contentType UNKNOWN = new contentType("CONTENT_TYPE_UNKNOWN", SwigContentEngineJNI.Content_CONTENT_TYPE_UNKNOWN_get());

    public final static contentType BROADCAST = new contentType("CONTENT_TYPE_BROADCAST");

    public final static contentType STREAMING = new contentType("CONTENT_TYPE_STREAMING");

    public final static contentType TEXT = new contentType("CONTENT_TYPE_TEXT");

    public final static contentType IMAGE = new contentType("CONTENT_TYPE_IMAGE");

    public final static contentType SEARCH = new contentType("CONTENT_TYPE_SEARCH");

    public final int swigValue() {
      return swigValue;
    }

    public final String toString() {
      return swigName;
    }

    public static contentType swigToEnum(int swigValue) {
      // With UNKNOWN at 0, value 3 hits index 3, TEXT, directly; if the native numbering starts
      // elsewhere, the fast check fails and the loop below scans every constant.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + contentType.class + " with value " + swigValue);
    }

    private contentType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private contentType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private contentType(String swigName, contentType swigEnum) {
      // Copies another constant's number and continues counting after it; none of the constants
      // above are built this way.
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static contentType[] swigValues = { UNKNOWN, BROADCAST, STREAMING, TEXT, IMAGE, SEARCH };
    /**
     * Runs after the constants have been created, since static initializers run in textual order,
     * so resetting it to zero changes no assigned number.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
