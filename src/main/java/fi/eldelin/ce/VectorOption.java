/*
 * Wraps a native list of Option values through a long handle, sending add, get, set, size, reserve
 * and clear to SwigContentEngineJNI. The wrapper frees the list in delete only if it owns it, and
 * finalize falls back to delete. Option objects returned by get are created as non-owning.
 */
package fi.eldelin.ce;

public class VectorOption {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorOption(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    /**
     * Null maps to 0, so native code receives a zero handle for a missing list.
     */
    protected static long getCPtr(VectorOption obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                // The flag is cleared first, so a second delete never reaches this free, even if
                // it arrived while this wrapper still had a handle.
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorOption(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorOption() {
    this(SwigContentEngineJNI.new_VectorOption__SWIG_0(), true);
}

public VectorOption(long n) {
    // The native list is built from n through the second constructor overload, and this wrapper
    // owns it.
    this(SwigContentEngineJNI.new_VectorOption__SWIG_1(n), true);
}

public void add(Option x) {
    SwigContentEngineJNI.VectorOption_add(nativePtr, this, Option.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorOption_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorOption_clear(nativePtr, this);
}

public Option get(int i) {
    long cPtr = SwigContentEngineJNI.VectorOption_get(nativePtr, this, i);
    return (cPtr == 0) ? null : new Option(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorOption_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorOption_reserve(nativePtr, this, n);
}

public void set(int i, Option x) {
    // The Option's handle from Option.getCPtr is sent together with the Option object itself.
    SwigContentEngineJNI.VectorOption_set(nativePtr, this, i, Option.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorOption_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorOption) && ((VectorOption)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
