/*
 * Wraps a native audience monitor holding four event objects, string parameters by key and
 * registered listeners. Events are read and replaced through getters and setters, and
 * notifyAmEvent reports one, with or without the content it concerns. Event wrappers returned by
 * the getters do not own their native objects.
 */
package fi.eldelin.ce;

public class AudienceMonitor 
{
  private long cPtr;
  protected boolean memoryOwned;
  
  protected AudienceMonitor(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(AudienceMonitor obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  /**
   * Creates and owns a new native monitor, freed by delete or finalize.
   */
  public AudienceMonitor() {
    this(SwigContentEngineJNI.new_AudienceMonitor(), true);
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        SwigContentEngineJNI.delete_AudienceMonitor(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AudienceMonitor)
      equal = ((AudienceMonitor)obj).cPtr == this.cPtr;
    return equal;
  }

  public AmEvent getEvBROWSE() {
    long cPtr = SwigContentEngineJNI.AudienceMonitor_evBROWSE_get(this.cPtr, this);
    // Zero maps to null; a non-zero result is wrapped without ownership, so deleting it leaves the
    // monitor's event alone.
    return (cPtr == 0) ? null : new AmEvent(cPtr, false);
  }

  public AmEvent getEvPLAY_START() {
    long cPtr = SwigContentEngineJNI.AudienceMonitor_evPLAY_START_get(this.cPtr, this);
    return (cPtr == 0) ? null : new AmEvent(cPtr, false);
  }

  public AmEvent getEvPLAY_STOP() {
    long cPtr = SwigContentEngineJNI.AudienceMonitor_evPLAY_STOP_get(this.cPtr, this);
    return (cPtr == 0) ? null : new AmEvent(cPtr, false);
  }

  public AmEvent getEvSEARCH() {
    long cPtr = SwigContentEngineJNI.AudienceMonitor_evSEARCH_get(this.cPtr, this);
    return (cPtr == 0) ? null : new AmEvent(cPtr, false);
  }

  public String getParameter(String key) {
    return SwigContentEngineJNI.AudienceMonitor_getParameter(cPtr, this, key);
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  public void notifyAmEvent(AvContent content, AmEvent event) {
    // Content and event are passed both as native addresses and as Java objects; a null content
    // becomes address zero.
    SwigContentEngineJNI.AudienceMonitor_notifyAmEvent__SWIG_0(cPtr, this, AvContent.getCPtr(content), content, AmEvent.getCPtr(event), event);
  }

  /**
   * Overload for an event with no content attached.
   */
  public void notifyAmEvent(AmEvent event) {
    SwigContentEngineJNI.AudienceMonitor_notifyAmEvent__SWIG_1(cPtr, this, AmEvent.getCPtr(event), event);
  }

  public void registerAmListener(SWIGTYPE_p_AudienceMonitorListener f) {
    // The listener type is an opaque pointer wrapper, so only its native address is passed.
    SwigContentEngineJNI.AudienceMonitor_registerAmListener(cPtr, this, SWIGTYPE_p_AudienceMonitorListener.getCPtr(f));
  }

  public void setEvBROWSE(AmEvent value) {
    // A null value is sent as address zero.
    SwigContentEngineJNI.AudienceMonitor_evBROWSE_set(cPtr, this, AmEvent.getCPtr(value), value);
  }

  public void setEvPLAY_START(AmEvent value) {
    SwigContentEngineJNI.AudienceMonitor_evPLAY_START_set(cPtr, this, AmEvent.getCPtr(value), value);
  }

  public void setEvPLAY_STOP(AmEvent value) {
    SwigContentEngineJNI.AudienceMonitor_evPLAY_STOP_set(cPtr, this, AmEvent.getCPtr(value), value);
  }

  public void setEvSEARCH(AmEvent value) {
    SwigContentEngineJNI.AudienceMonitor_evSEARCH_set(cPtr, this, AmEvent.getCPtr(value), value);
  }

  /**
   * Keys and values pass as Java strings; getParameter reads a value back by the same key.
   */
  public void setParameter(String key, String value) {
    SwigContentEngineJNI.AudienceMonitor_setParameter(cPtr, this, key, value);
  }

  public void unregisterAmListener(SWIGTYPE_p_AudienceMonitorListener f) {
    SwigContentEngineJNI.AudienceMonitor_unregisterAmListener(cPtr, this, SWIGTYPE_p_AudienceMonitorListener.getCPtr(f));
  }

  @Override
  protected void finalize() {
    delete();
  }
  
}
