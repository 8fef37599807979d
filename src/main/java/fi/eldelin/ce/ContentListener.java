package fi.eldelin.ce;

/**
 * Director class: a Java subclass overrides eventReceived, and the engine calls it when a
 * content it was added to (Content.addListener) reports an event, e.g. a show's data loaded.
 */
public class ContentListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ContentListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContentListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_ContentListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ContentListener() {
    this(SwigContentEngineJNI.new_ContentListener(), true);
    // Links the native object back to this Java object so native events reach subclass overrides.
    SwigContentEngineJNI.ContentListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void eventReceived(Content source, boolean success, String message) {
    SwigContentEngineJNI.ContentListener_eventReceived(swigCPtr, this, Content.getCPtr(source), source, success, message);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
}
