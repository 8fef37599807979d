/*
 * Wraps a native list of Playlist entries behind a handle that each method passes to
 * SwigContentEngineJNI. Lists created with the public constructors are owned and freed on delete,
 * and finalize delegates to delete. Playlists obtained through get are wrappers that do not own
 * their memory.
 */
package fi.eldelin.ce;

public class VectorPlaylist {
    private long nativePtr;
    /**
     * Decides whether delete frees the native list or only forgets the handle.
     */
    protected boolean memoryOwned;

    protected VectorPlaylist(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorPlaylist obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorPlaylist(nativePtr);
            }
            nativePtr = 0;
        }
    }

    /**
     * Relies on delete's zero check, so running after an explicit delete is harmless.
     */
    protected void finalize() {
        delete();
    }

public VectorPlaylist() {
    this(SwigContentEngineJNI.new_VectorPlaylist__SWIG_0(), true);
}

public VectorPlaylist(long n) {
    this(SwigContentEngineJNI.new_VectorPlaylist__SWIG_1(n), true);
}

public void add(Playlist x) {
    SwigContentEngineJNI.VectorPlaylist_add(nativePtr, this, Playlist.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorPlaylist_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorPlaylist_clear(nativePtr, this);
}

public Playlist get(int i) {
    long cPtr = SwigContentEngineJNI.VectorPlaylist_get(nativePtr, this, i);
    // The result is null for a zero handle, and otherwise a Playlist created with ownership false.
    return (cPtr == 0) ? null : new Playlist(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorPlaylist_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorPlaylist_reserve(nativePtr, this, n);
}

public void set(int i, Playlist x) {
    SwigContentEngineJNI.VectorPlaylist_set(nativePtr, this, i, Playlist.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorPlaylist_size(nativePtr, this);
}

public boolean equals(Object obj) {
    // Equality is by native pointer, so a wrapper equals another only when both refer to the same
    // native list.
    return (obj instanceof VectorPlaylist) && ((VectorPlaylist)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
