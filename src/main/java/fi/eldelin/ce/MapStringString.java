/*
 * Wraps a native map from string to string; each lookup, update and size query forwards this
 * wrapper's pointer to SwigContentEngineJNI, and getKeys hands back the keys in a VectorStr that
 * owns them.
 */
package fi.eldelin.ce;

public class MapStringString {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MapStringString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MapStringString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before freeing, so a repeated delete or finalize frees only once.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_MapStringString(swigCPtr);
    }
    swigCPtr = 0;
  }

  public MapStringString() {
    this(SwigContentEngineJNI.new_MapStringString__SWIG_0(), true);
  }

  public MapStringString(MapStringString other) {
    // Builds a new, owned native map from other's pointer; a null other is passed as pointer 0.
    this(SwigContentEngineJNI.new_MapStringString__SWIG_1(MapStringString.getCPtr(other), other), true);
  }

  public String get(String key) {
    return SwigContentEngineJNI.MapStringString_get(swigCPtr, this, key);
  }

  public void set(String key, String x) {
    SwigContentEngineJNI.MapStringString_set(swigCPtr, this, key, x);
  }

  public void del(String key) {
    SwigContentEngineJNI.MapStringString_del(swigCPtr, this, key);
  }

  public boolean has_key(String key) {
    return SwigContentEngineJNI.MapStringString_has_key(swigCPtr, this, key);
  }

  public long size() {
    return SwigContentEngineJNI.MapStringString_size(swigCPtr, this);
  }

  public boolean empty() {
    return SwigContentEngineJNI.MapStringString_empty(swigCPtr, this);
  }

  public void clear() {
    SwigContentEngineJNI.MapStringString_clear(swigCPtr, this);
  }

  public VectorStr getKeys() {
    // The key vector is owned by the returned VectorStr, so deleting that wrapper frees the native
    // vector.
    return new VectorStr(SwigContentEngineJNI.MapStringString_getKeys(swigCPtr, this), true);
  }

  /**
   * Equality is by native pointer, not by map contents.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof MapStringString)) return false;
    return ((MapStringString)obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }
}
