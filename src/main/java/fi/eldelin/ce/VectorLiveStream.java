/*
 * Gives Java code a list of LiveStream entries that lives in native memory, reached through a
 * handle that every method hands to SwigContentEngineJNI. When a wrapper owns that memory, delete
 * frees it once and finalize calls delete for wrappers that are never deleted explicitly. Reads
 * return LiveStream wrappers that do not own the element.
 */
package fi.eldelin.ce;

public class VectorLiveStream {
    private long nativePtr;
    /**
     * True when this wrapper must free the native list; the protected constructor can create
     * wrappers that only borrow a list, by passing false.
     */
    protected boolean memoryOwned;

    protected VectorLiveStream(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorLiveStream obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorLiveStream(nativePtr);
            }
            nativePtr = 0;
        }
    }

    /**
     * After an explicit delete the handle is already 0, so this call returns without touching
     * native memory.
     */
    protected void finalize() {
        delete();
    }

public VectorLiveStream() {
    this(SwigContentEngineJNI.new_VectorLiveStream__SWIG_0(), true);
}

public VectorLiveStream(long n) {
    this(SwigContentEngineJNI.new_VectorLiveStream__SWIG_1(n), true);
}

public void add(LiveStream x) {
    SwigContentEngineJNI.VectorLiveStream_add(nativePtr, this, LiveStream.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorLiveStream_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorLiveStream_clear(nativePtr, this);
}

public LiveStream get(int i) {
    long cPtr = SwigContentEngineJNI.VectorLiveStream_get(nativePtr, this, i);
    // A zero handle from native code maps to null instead of to a wrapper around 0.
    return (cPtr == 0) ? null : new LiveStream(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorLiveStream_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorLiveStream_reserve(nativePtr, this, n);
}

public void set(int i, LiveStream x) {
    SwigContentEngineJNI.VectorLiveStream_set(nativePtr, this, i, LiveStream.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorLiveStream_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorLiveStream) && ((VectorLiveStream)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
