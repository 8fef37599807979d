/*
 * Wraps a native listener for live-stream program and update notifications; the public constructor
 * creates the native object and then connects this Java instance to it, and the notify methods
 * forward the stream's pointer to the native side.
 */
package fi.eldelin.ce;

public class LiveStreamListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LiveStreamListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LiveStreamListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing ownership first keeps a repeated delete from freeing twice; the pointer is zeroed
    // even when the object is not owned.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_LiveStreamListener(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void notifyProgramsLoaded(LiveStream stream, String date, boolean ok) {
    SwigContentEngineJNI.LiveStreamListener_notifyProgramsLoaded(swigCPtr, this, LiveStream.getCPtr(stream), stream, date, ok);
  }

  public void notifyLiveStreamUpdated(LiveStream stream, boolean ok) {
    SwigContentEngineJNI.LiveStreamListener_notifyLiveStreamUpdated(swigCPtr, this, LiveStream.getCPtr(stream), stream, ok);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SwigContentEngineJNI.LiveStreamListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SwigContentEngineJNI.LiveStreamListener_change_ownership(this, swigCPtr, true);
  }

  public LiveStreamListener() {
    this(SwigContentEngineJNI.new_LiveStreamListener(), true);
    // Runs after this(...), so swigCPtr and swigCMemOwn are already set when they are passed.
    SwigContentEngineJNI.LiveStreamListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first makes delete only zero the pointer without freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LiveStreamListener)) return false;
    return ((LiveStreamListener)obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }
}
