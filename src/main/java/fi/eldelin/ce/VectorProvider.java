/*
 * Wraps a native list of Provider entries behind a handle, with each list operation running as a
 * call into SwigContentEngineJNI. Whether delete frees that list depends on memoryOwned, which
 * both public constructors set true. get returns non-owning Provider wrappers, or null for a zero
 * handle.
 */
package fi.eldelin.ce;

public class VectorProvider {
    private long nativePtr;
    /**
     * A value of 0 means no native list is attached, as after delete.
     */
    protected boolean memoryOwned;

    protected VectorProvider(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorProvider obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorProvider(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorProvider() {
    this(SwigContentEngineJNI.new_VectorProvider__SWIG_0(), true);
}

/**
 * The list is created from n by the second native constructor, and this wrapper owns it.
 */
public VectorProvider(long n) {
    this(SwigContentEngineJNI.new_VectorProvider__SWIG_1(n), true);
}

public void add(Provider x) {
    SwigContentEngineJNI.VectorProvider_add(nativePtr, this, Provider.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorProvider_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorProvider_clear(nativePtr, this);
}

public Provider get(int i) {
    long cPtr = SwigContentEngineJNI.VectorProvider_get(nativePtr, this, i);
    // Builds the Provider with ownership false, so it does not own the element it refers to.
    return (cPtr == 0) ? null : new Provider(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorProvider_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorProvider_reserve(nativePtr, this, n);
}

public void set(int i, Provider x) {
    SwigContentEngineJNI.VectorProvider_set(nativePtr, this, i, Provider.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorProvider_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorProvider) && ((VectorProvider)obj).nativePtr == nativePtr;
}

/**
 * For example, a handle of 0x200000004 gives hash 4, because the cast drops the upper 32 bits.
 */
public int hashCode() {
    return (int)nativePtr;
}

}
