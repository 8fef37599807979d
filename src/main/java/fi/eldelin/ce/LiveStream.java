/*
 * Wraps a native live-stream content object, forwarding each call with this wrapper's native
 * pointer and the wrapper itself to SwigContentEngineJNI. Program listings come back directly from
 * the getPrograms overloads, or are requested through loadPrograms and fetchDetails, which take a
 * LiveStreamListener; cancelLoad and cancelFetchDetails pair with those two. The native pointer is
 * valid until delete runs, after which it is zero, and every later call passes zero.
 */
package fi.eldelin.ce;

public class LiveStream extends AvContent {
  private long swigCPtr;

  /**
   * The base class receives the pointer converted by SWIGLiveStreamUpcast, while this class keeps
   * the original pointer, so the two may differ and each side uses its own.
   */
  protected LiveStream(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGLiveStreamUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LiveStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Ownership is cleared before the native delete so that a second call, including one from
    // finalize, does not free the object twice; the parent delete then runs with ownership already
    // cleared.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_LiveStream(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public LiveStream(long channel_id, Plugin plugin, AvContent.AvType type) {
    // The new native object is owned by this wrapper, so delete or finalization frees it.
    this(SwigContentEngineJNI.new_LiveStream(channel_id, Plugin.getCPtr(plugin), plugin, type.swigValue()), true);
  }

  @Override
  public String getStringId() {
    return SwigContentEngineJNI.LiveStream_getStringId(swigCPtr, this);
  }

  public void addListener(LiveStreamListener listener) {
    SwigContentEngineJNI.LiveStream_addListener(swigCPtr, this, LiveStreamListener.getCPtr(listener), listener);
  }

  public void removeListener(LiveStreamListener listener) {
    SwigContentEngineJNI.LiveStream_removeListener(swigCPtr, this, LiveStreamListener.getCPtr(listener), listener);
  }

  public VectorProgram getPrograms(String epgDateString) {
    // The returned vector is owned by the new VectorProgram wrapper, which frees it when deleted.
    return new VectorProgram(SwigContentEngineJNI.LiveStream_getPrograms__SWIG_1(swigCPtr, this, epgDateString), true);
  }

  public VectorProgram getPrograms(int days, int offset, boolean flag) {
    return new VectorProgram(SwigContentEngineJNI.LiveStream_getPrograms__SWIG_2(swigCPtr, this, days, offset, flag), true);
  }

  public VectorProgram getPrograms(int days, int offset) {
    return new VectorProgram(SwigContentEngineJNI.LiveStream_getPrograms__SWIG_3(swigCPtr, this, days, offset), true);
  }

  public VectorProgram getPrograms() {
    return new VectorProgram(SwigContentEngineJNI.LiveStream_getPrograms__SWIG_0(swigCPtr, this), true);
  }

  public void setDetails(boolean details) {
    SwigContentEngineJNI.LiveStream_setDetails(swigCPtr, this, details);
  }

  public boolean hasDetails() {
    return SwigContentEngineJNI.LiveStream_hasDetails(swigCPtr, this);
  }

  public String getDetailsUrl() {
    return SwigContentEngineJNI.LiveStream_getDetailsUrl(swigCPtr, this);
  }

  public boolean fetchDetails(LiveStreamListener listener) {
    return SwigContentEngineJNI.LiveStream_fetchDetails(swigCPtr, this, LiveStreamListener.getCPtr(listener), listener);
  }

  public void cancelFetchDetails() {
    SwigContentEngineJNI.LiveStream_cancelFetchDetails(swigCPtr, this);
  }

  public void loadPrograms(LiveStreamListener listener, String day) {
    SwigContentEngineJNI.LiveStream_loadPrograms(swigCPtr, this, LiveStreamListener.getCPtr(listener), listener, day);
  }

  public void cancelLoad(LiveStreamListener listener, String day) {
    SwigContentEngineJNI.LiveStream_cancelLoad(swigCPtr, this, LiveStreamListener.getCPtr(listener), listener, day);
  }

  public void notifyProgramsLoaded(SWIGTYPE_p_ProgramMeta meta, boolean success) {
    SwigContentEngineJNI.LiveStream_notifyProgramsLoaded(swigCPtr, this, SWIGTYPE_p_ProgramMeta.getCPtr(meta), success);
  }

  public boolean parsePrograms(String xml, SWIGTYPE_p_ProgramMeta meta) {
    return SwigContentEngineJNI.LiveStream_parsePrograms(swigCPtr, this, xml, SWIGTYPE_p_ProgramMeta.getCPtr(meta));
  }

  public void clearPrograms() {
    SwigContentEngineJNI.LiveStream_clearPrograms(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LiveStream)) return false;
    return ((LiveStream)obj).swigCPtr == swigCPtr;
  }

  /**
   * Uses the low 32 bits of the pointer, matching equals: a pointer of 0x100000004 hashes to 4.
   */
  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

}
