/*
 * Wraps a native list of Content values behind a long handle and forwards every list operation to
 * SwigContentEngineJNI with that handle. The memoryOwned flag decides whether delete, or finalize
 * through it, frees the native list; both public constructors set it true. Elements read back are
 * returned as wrappers that do not own their memory.
 */
package fi.eldelin.ce;

public class VectorContent {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorContent(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorContent obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    /**
     * Frees natively at most once: memoryOwned is cleared before the call and the handle is zeroed
     * after it, so repeated calls and a later finalize do nothing.
     */
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorContent(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorContent() {
    this(SwigContentEngineJNI.new_VectorContent__SWIG_0(), true);
}

public VectorContent(long n) {
    this(SwigContentEngineJNI.new_VectorContent__SWIG_1(n), true);
}

public void add(Content x) {
    SwigContentEngineJNI.VectorContent_add(nativePtr, this, Content.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorContent_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorContent_clear(nativePtr, this);
}

public Content get(int i) {
    long cPtr = SwigContentEngineJNI.VectorContent_get(nativePtr, this, i);
    // A zero handle becomes null; any other handle is wrapped with ownership false.
    return (cPtr == 0) ? null : new Content(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorContent_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorContent_reserve(nativePtr, this, n);
}

public void set(int i, Content x) {
    SwigContentEngineJNI.VectorContent_set(nativePtr, this, i, Content.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorContent_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorContent) && ((VectorContent)obj).nativePtr == nativePtr;
}

/**
 * Keeps only the low 32 bits of the handle; equal handles still give equal hashes, as equals
 * requires.
 */
public int hashCode() {
    return (int)nativePtr;
}

}
