/*
 * Wraps a native program entry, a kind of AvContent, adding schedule times, genres, its service,
 * and reminder, favourite and recording flags. The handle keeps its own Program address, while the
 * superclass gets the address returned by SWIGProgramUpcast. Program methods and inherited
 * AvContent methods therefore each pass the address of their own type. Ownership uses the
 * inherited swigCMemOwn flag, and delete() frees the Program part before calling the base
 * delete().
 */
package fi.eldelin.ce;

public class Program extends AvContent {
  /**
   * Kept apart from the upcast address held by AvContent, and zeroed by delete().
   */
  private long nativePtr;

  /**
   * Creates a new native program from cptr and the plugin's address, owned by this handle. A null
   * plugin passes zero.
   */
  public Program(long cptr,Plugin pr) {
    this(SwigContentEngineJNI.new_Program(cptr,Plugin.getCPtr(pr),pr),true);
  }

  protected Program(long ptr,boolean swigCMemOwner) {
    super(SwigContentEngineJNI.SWIGProgramUpcast(ptr),swigCMemOwner);
    nativePtr = ptr;
  }

  protected static long getCPtr(Program obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Comparison happens natively, and a null argument passes zero.
   */
  public boolean __eq__(Program s) {
    return SwigContentEngineJNI.Program___eq__(nativePtr,this,getCPtr(s),s);
  }

  public boolean __lt__(Program s) {
    return SwigContentEngineJNI.Program___lt__(nativePtr,this,getCPtr(s),s);
  }

  public boolean addReminder() {
    return SwigContentEngineJNI.Program_addReminder(nativePtr,this);
  }

  /**
   * Frees through delete_Program while swigCMemOwn is still set, clearing it first, so
   * super.delete() then runs with the flag already false. The Program address is zeroed either
   * way.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_Program(nativePtr);
      }
    }
    nativePtr = 0;
    super.delete();
  }

  /**
   * Compares Program addresses, not the base addresses AvContent holds.
   */
  public boolean equals(Object obj) {
    return (obj instanceof Program) && (((Program)obj).nativePtr == nativePtr);
  }

  protected void finalize() {
    delete();
  }

  public String getEndTime() {
    return SwigContentEngineJNI.Program_getEndTime(nativePtr,this);
  }

  /**
   * Each call returns a new time handle that owns its native value. The other time getters work
   * the same way.
   */
  public SWIGTYPE_p_time_t getEndTimeT() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Program_getEndTimeT(nativePtr,this),true);
  }

  public SWIGTYPE_p_time_t getEndTimeUtc() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Program_getEndTimeUtc(nativePtr,this),true);
  }

  public VectorStr getGenres() {
    return new VectorStr(SwigContentEngineJNI.Program_getGenres(nativePtr,this),true);
  }

  /**
   * Zero maps to null, and the Service handle does not own the native service.
   */
  public Service getService() {
    long cptr = SwigContentEngineJNI.Program_getService(nativePtr,this);
    return (cptr == 0) ? null : new Service(cptr,false);
  }

  public String getStartTime() {
    return SwigContentEngineJNI.Program_getStartTime(nativePtr,this);
  }

  public SWIGTYPE_p_time_t getStartTimeT() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Program_getStartTimeT(nativePtr,this),true);
  }

  public SWIGTYPE_p_time_t getStartTimeUtc() {
    return new SWIGTYPE_p_time_t(SwigContentEngineJNI.Program_getStartTimeUtc(nativePtr,this),true);
  }

  public AvContent.StreamType getStreamType() {
    return AvContent.StreamType.swigToEnum(SwigContentEngineJNI.Program_getStreamType(nativePtr,this));
  }

  public boolean hasReminder() {
    return SwigContentEngineJNI.Program_hasReminder(nativePtr,this);
  }

  public int hashCode() {
    return (int)nativePtr;
  }

  public boolean isFavorite() {
    return SwigContentEngineJNI.Program_isFavorite(nativePtr,this);
  }

  public boolean isScheduledForRecording() {
    return SwigContentEngineJNI.Program_isScheduledForRecording(nativePtr,this);
  }

  public void remind() {
    SwigContentEngineJNI.Program_remind(nativePtr,this);
  }

  public void setEndTime(String endTime) {
    SwigContentEngineJNI.Program_setEndTime(nativePtr,this,endTime);
  }

  public void setEndTimeT(SWIGTYPE_p_time_t endTime) {
    SwigContentEngineJNI.Program_setEndTimeT(nativePtr,this,SWIGTYPE_p_time_t.getCPtr(endTime));
  }

  /**
   * The one-argument overload uses the __SWIG_1 entry and the two-argument overload uses __SWIG_0.
   * The suffixes name entries, not argument counts.
   */
  public void setFavorite(boolean enabled) {
    SwigContentEngineJNI.Program_setFavorite__SWIG_1(nativePtr,this,enabled);
  }

  public void setFavorite(boolean enabled,SWIGTYPE_p_time_t ts) {
    SwigContentEngineJNI.Program_setFavorite__SWIG_0(nativePtr,this,enabled,SWIGTYPE_p_time_t.getCPtr(ts));
  }

  public boolean setReminder(boolean enabled) {
    return SwigContentEngineJNI.Program_setReminder(nativePtr,this,enabled);
  }

  public void setScheduledForRecording(boolean enabled) {
    SwigContentEngineJNI.Program_setScheduledForRecording(nativePtr,this,enabled);
  }

  public void setStartTime(String startTime) {
    SwigContentEngineJNI.Program_setStartTime(nativePtr,this,startTime);
  }

  public void setStartTimeT(SWIGTYPE_p_time_t startTime) {
    SwigContentEngineJNI.Program_setStartTimeT(nativePtr,this,SWIGTYPE_p_time_t.getCPtr(startTime));
  }

}
