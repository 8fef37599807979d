/*
 * Wraps a native logo store: setPath configures it, and the getFilename overloads look up a file
 * name from a content item, from a URL, or from a URL with a channel id, each forwarding to
 * SwigContentEngineJNI.
 */
package fi.eldelin.ce;

/** Manager for local logo files **/

public class LogoDatabase {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LogoDatabase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LogoDatabase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when owned, clearing ownership first so that a later finalize
   * call does nothing further.
   */
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_LogoDatabase(swigCPtr);
    }
    swigCPtr = 0;
  }

  public LogoDatabase() {
    // The native object created here is owned by this wrapper.
    this(SwigContentEngineJNI.new_LogoDatabase(), true);
  }

  public void setPath(String path) {
    SwigContentEngineJNI.LogoDatabase_setPath(swigCPtr, this, path);
  }

  public String getFilename(AvContent item) {
    return SwigContentEngineJNI.LogoDatabase_getFilename__SWIG_0(swigCPtr, this, AvContent.getCPtr(item), item);
  }

  public void setReportingActive(boolean active) {
    SwigContentEngineJNI.LogoDatabase_setReportingActive(swigCPtr, this, active);
  }

  public String getFilename(String url, long channel_id) {
    return SwigContentEngineJNI.LogoDatabase_getFilename__SWIG_1(swigCPtr, this, url, channel_id);
  }

  public String getFilename(String url) {
    return SwigContentEngineJNI.LogoDatabase_getFilename__SWIG_2(swigCPtr, this, url);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LogoDatabase)) return false;
    return ((LogoDatabase)obj).swigCPtr == swigCPtr;
  }

  /**
   * The hash is the pointer cut to an int, consistent with equals comparing pointers.
   */
  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }
}
