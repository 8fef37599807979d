/*
 * Wraps one native tag object through a raw pointer and forwards each getter and setter to
 * SwigContentEngineJNI. Each call passes the wrapper along with the pointer, which keeps the
 * wrapper reachable until the native call returns. The owned flag decides whether delete, whether
 * called directly or from finalize, frees the native tag.
 */
package fi.eldelin.ce;

public class Tag {
  /**
   * This flag is true only when this wrapper must free the native tag. delete clears it before
   * freeing, so the native destructor runs at most once.
   */
  protected boolean owned;

  protected Tag(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Both pointers come from getCPtr, so a null argument reaches native code as pointer 0.
   */
  public static boolean compareTags(Tag left, Tag right) {
    return SwigContentEngineJNI.Tag_compareTags(Tag.getCPtr(left), left, Tag.getCPtr(right), right);
  }

  protected static long getCPtr(Tag obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * The returned vector is owning, so its native memory is freed when it is deleted or finalized.
   */
  public static VectorTag sortTags(VectorTag list) {
    return new VectorTag(SwigContentEngineJNI.Tag_sortTags(VectorTag.getCPtr(list), list), true);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_Tag(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    // equals and hashCode both read the pointer, so two wrappers of one native tag are equal.
    // delete sets the pointer to 0, so remove a tag from any hashed collection before deleting it.
    return (obj instanceof Tag) && (((Tag)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getId() {
    return SwigContentEngineJNI.Tag_getId(nativePtr, this);
  }

  public String getLogoUri() {
    return SwigContentEngineJNI.Tag_getLogoUri(nativePtr, this);
  }

  public String getName() {
    return SwigContentEngineJNI.Tag_getName(nativePtr, this);
  }

  public Resource getResource(int i) {
    long ptr=SwigContentEngineJNI.Tag_getResource(nativePtr, this, i);
    // The Resource wrapper is created non-owning, so Java never frees it; a native result of 0
    // becomes null.
    return (ptr == 0) ? null : new Resource(ptr, false);
  }

  public boolean hasResource(int type) {
    return SwigContentEngineJNI.Tag_hasResource(nativePtr, this, type);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public void setId(String id) {
    SwigContentEngineJNI.Tag_setId(nativePtr, this, id);
  }

  public void setLogoUri(String uri) {
    SwigContentEngineJNI.Tag_setLogoUri(nativePtr, this, uri);
  }

  public void setName(String name) {
    SwigContentEngineJNI.Tag_setName(nativePtr, this, name);
  }

  private long nativePtr;
}
