/*
 * Wraps a native vector of AvContent objects and forwards size, capacity, access and mutation
 * calls to SwigContentEngineJNI. Vectors made through the public constructors are owned and freed
 * once by delete or finalize. Elements read back with get are non-owning wrappers.
 */
package fi.eldelin.ce;

public class VectorAvContent {
  protected boolean owned;

  protected VectorAvContent(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorAvContent obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public VectorAvContent() {
    this(SwigContentEngineJNI.new_VectorAvContent__SWIG_0(), true);
  }

  public VectorAvContent(long n) {
    this(SwigContentEngineJNI.new_VectorAvContent__SWIG_1(n), true);
  }

  /**
   * Both the element's pointer and its wrapper are passed, so the element stays reachable for the
   * length of the call; a null element becomes pointer 0.
   */
  public void add(AvContent position) {
    SwigContentEngineJNI.VectorAvContent_add(nativePtr, this, AvContent.getCPtr(position), position);
  }

  public long capacity() {
    return SwigContentEngineJNI.VectorAvContent_capacity(nativePtr, this);
  }

  public void clear() {
    SwigContentEngineJNI.VectorAvContent_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_VectorAvContent(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    // Two wrappers are equal only when they hold the same native pointer, and hashCode truncates
    // that pointer to its low 32 bits.
    return (obj instanceof VectorAvContent) && (((VectorAvContent)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public AvContent get(int i) {
    long ptr=SwigContentEngineJNI.VectorAvContent_get(nativePtr, this, i);
    return (ptr == 0) ? null : new AvContent(ptr, false);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public boolean isEmpty() {
    return SwigContentEngineJNI.VectorAvContent_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    SwigContentEngineJNI.VectorAvContent_reserve(nativePtr, this, n);
  }

  /**
   * i is an int, while size and capacity return long values.
   */
  public void set(int i, AvContent val) {
    SwigContentEngineJNI.VectorAvContent_set(nativePtr, this, i, AvContent.getCPtr(val), val);
  }

  public long size() {
    return SwigContentEngineJNI.VectorAvContent_size(nativePtr, this);
  }

  private long nativePtr;
}
