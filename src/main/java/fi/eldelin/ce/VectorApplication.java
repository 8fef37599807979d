/*
 * Wraps a native vector of Application objects. Each method passes the vector pointer, and any
 * element pointer, to SwigContentEngineJNI. Wrappers built by the public constructors own the
 * vector and free it once, through delete or finalize. get returns non-owning Application
 * wrappers.
 */
package fi.eldelin.ce;

public class VectorApplication {
  protected boolean owned;

  protected VectorApplication(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * A null vector yields pointer 0, which is the value native code then receives.
   */
  protected static long getCPtr(VectorApplication obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public VectorApplication() {
    this(SwigContentEngineJNI.new_VectorApplication__SWIG_0(), true);
  }

  public VectorApplication(long n) {
    this(SwigContentEngineJNI.new_VectorApplication__SWIG_1(n), true);
  }

  public void add(Application position) {
    SwigContentEngineJNI.VectorApplication_add(nativePtr, this, Application.getCPtr(position), position);
  }

  public long capacity() {
    return SwigContentEngineJNI.VectorApplication_capacity(nativePtr, this);
  }

  public void clear() {
    SwigContentEngineJNI.VectorApplication_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // Only owning wrappers call the native destructor. owned is cleared first, so a second call
      // cannot free the vector again.
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_VectorApplication(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    return (obj instanceof VectorApplication) && (((VectorApplication)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Application get(int i) {
    long ptr=SwigContentEngineJNI.VectorApplication_get(nativePtr, this, i);
    // The element is wrapped without ownership, so Java never frees it; a native result of 0
    // becomes null.
    return (ptr == 0) ? null : new Application(ptr, false);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public boolean isEmpty() {
    return SwigContentEngineJNI.VectorApplication_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    SwigContentEngineJNI.VectorApplication_reserve(nativePtr, this, n);
  }

  public void set(int i, Application val) {
    SwigContentEngineJNI.VectorApplication_set(nativePtr, this, i, Application.getCPtr(val), val);
  }

  public long size() {
    return SwigContentEngineJNI.VectorApplication_size(nativePtr, this);
  }

  private long nativePtr;
}
