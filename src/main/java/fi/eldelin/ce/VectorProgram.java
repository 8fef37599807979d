/*
 * Presents a native list of Program objects, holding only a pointer and an ownership flag in Java.
 * Each method forwards that pointer to SwigContentEngineJNI. An owned list is freed once by
 * delete, which finalize also calls, and Program objects returned by get are created as
 * non-owning.
 */
package fi.eldelin.ce;

public class VectorProgram {
    private long nativePtr;
    protected boolean memoryOwned;

    /**
     * Adopts an existing handle without copying the list, and cMemoryOwn selects whether this
     * wrapper frees it.
     */
    protected VectorProgram(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorProgram obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                // Called only for owned lists, and only after the flag has been cleared.
                SwigContentEngineJNI.delete_VectorProgram(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorProgram() {
    this(SwigContentEngineJNI.new_VectorProgram__SWIG_0(), true);
}

public VectorProgram(long n) {
    this(SwigContentEngineJNI.new_VectorProgram__SWIG_1(n), true);
}

public void add(Program x) {
    SwigContentEngineJNI.VectorProgram_add(nativePtr, this, Program.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorProgram_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorProgram_clear(nativePtr, this);
}

public Program get(int i) {
    long cPtr = SwigContentEngineJNI.VectorProgram_get(nativePtr, this, i);
    // A zero handle gives null, and any other handle is wrapped with ownership false.
    return (cPtr == 0) ? null : new Program(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorProgram_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorProgram_reserve(nativePtr, this, n);
}

public void set(int i, Program x) {
    SwigContentEngineJNI.VectorProgram_set(nativePtr, this, i, Program.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorProgram_size(nativePtr, this);
}

/**
 * Two wrappers match only when both hold the same native pointer.
 */
public boolean equals(Object obj) {
    return (obj instanceof VectorProgram) && ((VectorProgram)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
