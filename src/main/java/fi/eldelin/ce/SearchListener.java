/*
 * Wraps a native search listener that native code can call back into Java. The public constructor
 * creates the native object and connects this instance as its director, and the ownership methods
 * decide whether delete frees the native object.
 */
package fi.eldelin.ce;

public class SearchListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SearchListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_SearchListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchListener() {
    this(SwigContentEngineJNI.new_SearchListener(), true);
    // Connecting after construction lets native calls to notifySearchFinished reach a Java
    // subclass override.
    SwigContentEngineJNI.SearchListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void notifySearchFinished(Search search, boolean success) {
    SwigContentEngineJNI.SearchListener_notifySearchFinished(swigCPtr, this, Search.getCPtr(search), search, success);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Delete will then only clear the address; change_ownership passes the switch to the native
    // side.
    SwigContentEngineJNI.SearchListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SwigContentEngineJNI.SearchListener_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete drop the address without freeing native memory.
    swigCMemOwn = false;
    delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof SearchListener)
      equal = ((SearchListener)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

}
