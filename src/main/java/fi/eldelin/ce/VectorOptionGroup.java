/*
 * Handles a native list of OptionGroup objects from Java by keeping its pointer and passing it to
 * SwigContentEngineJNI for each operation. An owning wrapper frees the list once, in delete or,
 * failing that, in finalize. Elements come back as OptionGroup wrappers built without ownership,
 * and a zero element handle yields null.
 */
package fi.eldelin.ce;

public class VectorOptionGroup {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorOptionGroup(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorOptionGroup obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    /**
     * Synchronized, so two threads cannot both see a nonzero owned handle and free it twice.
     */
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorOptionGroup(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorOptionGroup() {
    this(SwigContentEngineJNI.new_VectorOptionGroup__SWIG_0(), true);
}

public VectorOptionGroup(long n) {
    this(SwigContentEngineJNI.new_VectorOptionGroup__SWIG_1(n), true);
}

public void add(OptionGroup x) {
    // OptionGroup.getCPtr converts the group to its handle before the add call.
    SwigContentEngineJNI.VectorOptionGroup_add(nativePtr, this, OptionGroup.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorOptionGroup_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorOptionGroup_clear(nativePtr, this);
}

public OptionGroup get(int i) {
    long cPtr = SwigContentEngineJNI.VectorOptionGroup_get(nativePtr, this, i);
    // Returns null for a zero handle; otherwise the group is wrapped as non-owning.
    return (cPtr == 0) ? null : new OptionGroup(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorOptionGroup_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorOptionGroup_reserve(nativePtr, this, n);
}

public void set(int i, OptionGroup x) {
    SwigContentEngineJNI.VectorOptionGroup_set(nativePtr, this, i, OptionGroup.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorOptionGroup_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorOptionGroup) && ((VectorOptionGroup)obj).nativePtr == nativePtr;
}

/**
 * Truncating the handle to int can give distinct lists the same hash, but equal lists always share
 * one.
 */
public int hashCode() {
    return (int)nativePtr;
}

}
