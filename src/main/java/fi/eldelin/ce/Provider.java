/*
 * Wraps a native provider object behind a long handle and forwards every accessor and the search
 * to native calls. The public constructor creates and owns the native object, delete frees it
 * once, and finalize calls delete as a fallback. Objects returned from search and getTag are
 * non-owning views, so their lifetime is governed on the native side.
 */
package fi.eldelin.ce;

public class Provider {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected Provider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Provider obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // Frees only when a handle exists and this wrapper owns it; ownership is cleared first, so a
    // second call, or finalize after an explicit delete, never frees twice.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Provider(swigCPtr);
    }
    swigCPtr = 0;
  }
  
  public Provider(StreamingPlugin plugin, Tag tag, String name, String channellogouri, boolean canSearch) {
    this(SwigContentEngineJNI.new_Provider(StreamingPlugin.getCPtr(plugin), plugin, Tag.getCPtr(tag), tag, name, channellogouri, canSearch), true);
  }
  
  public Playlist search(String searchString, VectorStr searchFilter) {
    long cPtr = SwigContentEngineJNI.Provider_search(swigCPtr, this, searchString, VectorStr.getCPtr(searchFilter), searchFilter);
    // A zero handle means no result and maps to null; the wrapper is created without ownership, so
    // deleting it does not free native memory.
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
  }
  
  public String getName() {
    return SwigContentEngineJNI.Provider_getName(swigCPtr, this);
  }
  
  public void setName(String n) {
    SwigContentEngineJNI.Provider_setName(swigCPtr, this, n);
  }
  
  public Tag getTag() {
    long cPtr = SwigContentEngineJNI.Provider_getTag(swigCPtr, this);
    return (cPtr == 0) ? null : new Tag(cPtr, false);
  }
  
  public void setTag(Tag t) {
    SwigContentEngineJNI.Provider_setTag(swigCPtr, this, Tag.getCPtr(t), t);
  }
  
  public String getLogoUri() {
    return SwigContentEngineJNI.Provider_getLogoUri(swigCPtr, this);
  }
  
  public void setLogoUri(String u) {
    SwigContentEngineJNI.Provider_setLogoUri(swigCPtr, this, u);
  }
  
  public boolean isSearchable() {
    return SwigContentEngineJNI.Provider_isSearchable(swigCPtr, this);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Provider)
      equal = ((Provider)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    // Keeps only the low 32 bits of the handle, in line with equals, which compares handles rather
    // than contents.
    return (int)swigCPtr;
  }
  
}
