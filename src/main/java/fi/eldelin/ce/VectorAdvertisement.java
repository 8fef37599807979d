/*
 * Wraps a native vector of Advertisement objects and forwards each list operation to
 * SwigContentEngineJNI with the raw vector pointer. The two public constructors create a vector
 * that this wrapper owns and frees in delete or finalize. The protected constructor adopts an
 * existing pointer with whatever ownership flag it is given. Elements go in by pointer and come
 * out as non-owning Advertisement wrappers.
 */
package fi.eldelin.ce;

public class VectorAdvertisement {
  protected boolean owned;

  protected VectorAdvertisement(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorAdvertisement obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public VectorAdvertisement() {
    this(SwigContentEngineJNI.new_VectorAdvertisement__SWIG_0(), true);
  }

  /**
   * n is passed straight to the native constructor. Sizes here are long, but get and set take int
   * indexes.
   */
  public VectorAdvertisement(long n) {
    this(SwigContentEngineJNI.new_VectorAdvertisement__SWIG_1(n), true);
  }

  public void add(Advertisement position) {
    SwigContentEngineJNI.VectorAdvertisement_add(nativePtr, this, Advertisement.getCPtr(position), position);
  }

  public long capacity() {
    return SwigContentEngineJNI.VectorAdvertisement_capacity(nativePtr, this);
  }

  public void clear() {
    SwigContentEngineJNI.VectorAdvertisement_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned=false;
        SwigContentEngineJNI.delete_VectorAdvertisement(nativePtr);
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    return (obj instanceof VectorAdvertisement) && (((VectorAdvertisement)obj).nativePtr == this.nativePtr);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Advertisement get(int i) {
    long ptr=SwigContentEngineJNI.VectorAdvertisement_get(nativePtr, this, i);
    // The element wrapper does not own its object, so deleting it never frees memory held by the
    // vector; pointer 0 gives null.
    return (ptr == 0) ? null : new Advertisement(ptr, false);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  public boolean isEmpty() {
    return SwigContentEngineJNI.VectorAdvertisement_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    SwigContentEngineJNI.VectorAdvertisement_reserve(nativePtr, this, n);
  }

  public void set(int i, Advertisement val) {
    SwigContentEngineJNI.VectorAdvertisement_set(nativePtr, this, i, Advertisement.getCPtr(val), val);
  }

  public long size() {
    return SwigContentEngineJNI.VectorAdvertisement_size(nativePtr, this);
  }

  private long nativePtr;
}
