/*
 * Lets Java code work with a native list of Recommender objects through a stored pointer that
 * every method passes to SwigContentEngineJNI. Ownership is fixed at construction: public
 * constructors own the list, and the protected one takes a flag. An owned list is freed once by
 * delete, or by finalize if delete was never called.
 */
package fi.eldelin.ce;

public class VectorRecommender {
    private long nativePtr;
    /**
     * When false, delete only zeroes the handle and leaves the native list in place.
     */
    protected boolean memoryOwned;

    protected VectorRecommender(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorRecommender obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            // Only owned lists are freed here, while unowned ones are merely detached.
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorRecommender(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorRecommender() {
    this(SwigContentEngineJNI.new_VectorRecommender__SWIG_0(), true);
}

public VectorRecommender(long n) {
    this(SwigContentEngineJNI.new_VectorRecommender__SWIG_1(n), true);
}

public void add(Recommender x) {
    // Recommender.getCPtr gives the element's handle, which is sent with the Recommender object.
    SwigContentEngineJNI.VectorRecommender_add(nativePtr, this, Recommender.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorRecommender_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorRecommender_clear(nativePtr, this);
}

public Recommender get(int i) {
    long cPtr = SwigContentEngineJNI.VectorRecommender_get(nativePtr, this, i);
    // Null for a zero handle, and otherwise a Recommender wrapped as non-owning.
    return (cPtr == 0) ? null : new Recommender(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorRecommender_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorRecommender_reserve(nativePtr, this, n);
}

public void set(int i, Recommender x) {
    SwigContentEngineJNI.VectorRecommender_set(nativePtr, this, i, Recommender.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorRecommender_size(nativePtr, this);
}

/**
 * Compares native pointers, so two wrappers are equal only when they refer to the same list.
 */
public boolean equals(Object obj) {
    return (obj instanceof VectorRecommender) && ((VectorRecommender)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
