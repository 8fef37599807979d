/*
 * Wraps a native vector of Clip objects and forwards each operation to SwigContentEngineJNI with
 * the raw pointer. The public constructors create an owned vector that delete or finalize frees
 * once. Elements added by pointer come back from get as non-owning Clip wrappers.
 */
package fi.eldelin.ce;

public class VectorClip {
  protected boolean owned;

  protected VectorClip(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorClip obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public VectorClip() {
    this(SwigContentEngineJNI.new_VectorClip__SWIG_0(), true);
  }

  /**
   * n is handed unchanged to the native constructor, and the resulting vector is owned by this
   * wrapper.
   */
  public VectorClip(long n) {
    this(SwigContentEngineJNI.new_VectorClip__SWIG_1(n), true);
  }

  public void add(Clip position) {
    SwigContentEngineJNI.VectorClip_add(nativePtr, this, Clip.getCPtr(position), position);
  }

  public long capacity() {
    return SwigContentEngineJNI.VectorClip_capacity(nativePtr, this);
  }

  public void clear() {
    SwigContentEngineJNI.VectorClip_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_VectorClip(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    // Equality follows the native pointer, so after delete sets it to 0, all deleted vectors
    // compare equal.
    return (obj instanceof VectorClip) && (((VectorClip)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Clip get(int i) {
    long ptr=SwigContentEngineJNI.VectorClip_get(nativePtr, this, i);
    // The returned Clip is not owned, so deleting it leaves the vector's element untouched;
    // pointer 0 maps to null.
    return (ptr == 0) ? null : new Clip(ptr, false);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public boolean isEmpty() {
    return SwigContentEngineJNI.VectorClip_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    SwigContentEngineJNI.VectorClip_reserve(nativePtr, this, n);
  }

  public void set(int i, Clip val) {
    SwigContentEngineJNI.VectorClip_set(nativePtr, this, i, Clip.getCPtr(val), val);
  }

  public long size() {
    return SwigContentEngineJNI.VectorClip_size(nativePtr, this);
  }

  private long nativePtr;
}
