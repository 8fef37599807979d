/*
 * Presents a native list of Movie entries to Java, keeping only a handle and an ownership flag on
 * the Java side. All list work happens in SwigContentEngineJNI calls that receive the handle.
 * Ownership controls whether delete frees the native list, and items fetched with get are
 * non-owning Movie wrappers.
 */
package fi.eldelin.ce;

public class VectorMovie {
    private long nativePtr;
    protected boolean memoryOwned;

    /**
     * Allocates nothing; it adopts an existing handle, and cMemoryOwn decides whether delete will
     * later free it.
     */
    protected VectorMovie(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorMovie obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorMovie(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorMovie() {
    this(SwigContentEngineJNI.new_VectorMovie__SWIG_0(), true);
}

public VectorMovie(long n) {
    this(SwigContentEngineJNI.new_VectorMovie__SWIG_1(n), true);
}

public void add(Movie x) {
    SwigContentEngineJNI.VectorMovie_add(nativePtr, this, Movie.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorMovie_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorMovie_clear(nativePtr, this);
}

public Movie get(int i) {
    long cPtr = SwigContentEngineJNI.VectorMovie_get(nativePtr, this, i);
    // Wraps the element with ownership false, so this Movie does not take responsibility for
    // freeing it.
    return (cPtr == 0) ? null : new Movie(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorMovie_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorMovie_reserve(nativePtr, this, n);
}

public void set(int i, Movie x) {
    SwigContentEngineJNI.VectorMovie_set(nativePtr, this, i, Movie.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorMovie_size(nativePtr, this);
}

public boolean equals(Object obj) {
    // Compares handles, not contents: two lists holding the same movies at different native
    // addresses are not equal.
    return (obj instanceof VectorMovie) && ((VectorMovie)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
