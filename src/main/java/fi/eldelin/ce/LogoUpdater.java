/*
 * Wraps a native logo updater, forwarding updateLogos (a URL, a VectorService and a user agent),
 * notifyLogosUpdated (two flags) and cancel to SwigContentEngineJNI through this wrapper's
 * pointer.
 */
package fi.eldelin.ce;

/** Utility for updating logos **/

public class LogoUpdater {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LogoUpdater(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LogoUpdater obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native delete, so a finalize after an explicit delete does
    // not free the object again.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_LogoUpdater(swigCPtr);
    }
    swigCPtr = 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LogoUpdater)) return false;
    return ((LogoUpdater)obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public LogoUpdater() {
    // The created object is owned, so delete frees it.
    this(SwigContentEngineJNI.new_LogoUpdater(), true);
  }

  public void updateLogos(String url, VectorService services, String user_agent) {
    // VectorService.getCPtr supplies the services vector's native pointer alongside the wrapper
    // itself.
    SwigContentEngineJNI.LogoUpdater_updateLogos(swigCPtr, this, url, VectorService.getCPtr(services), services, user_agent);
  }

  public void notifyLogosUpdated(boolean ok, boolean logos_changed) {
    SwigContentEngineJNI.LogoUpdater_notifyLogosUpdated(swigCPtr, this, ok, logos_changed);
  }

  public void cancel() {
    SwigContentEngineJNI.LogoUpdater_cancel(swigCPtr, this);
  }
}
