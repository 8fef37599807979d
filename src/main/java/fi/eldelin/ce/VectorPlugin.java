/*
 * Keeps a handle to a native list of Plugin objects and forwards each operation to
 * SwigContentEngineJNI. Unlike element reads that simply wrap a handle, get passes the handle to
 * downcastedPluginFactory, which chooses the object to return. Ownership governs whether delete
 * frees the list.
 */
package fi.eldelin.ce;

public class VectorPlugin {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorPlugin(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorPlugin obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    /**
     * Frees an owned list once and then zeroes the handle, so later calls return at once.
     */
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorPlugin(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorPlugin() {
    this(SwigContentEngineJNI.new_VectorPlugin__SWIG_0(), true);
}

public VectorPlugin(long n) {
    this(SwigContentEngineJNI.new_VectorPlugin__SWIG_1(n), true);
}

public void add(Plugin x) {
    SwigContentEngineJNI.VectorPlugin_add(nativePtr, this, Plugin.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorPlugin_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorPlugin_clear(nativePtr, this);
}

public Plugin get(int i) {
    // Whatever downcastedPluginFactory returns is cast to Plugin, so a result of any other type
    // throws ClassCastException; a zero handle is handled by that factory, not here.
    return (Plugin) SwigContentEngineJNI.downcastedPluginFactory(SwigContentEngineJNI.VectorPlugin_get(nativePtr, this, i));
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorPlugin_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorPlugin_reserve(nativePtr, this, n);
}

public void set(int i, Plugin x) {
    SwigContentEngineJNI.VectorPlugin_set(nativePtr, this, i, Plugin.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorPlugin_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorPlugin) && ((VectorPlugin)obj).nativePtr == nativePtr;
}

public int hashCode() {
    // Keeps only the low 32 bits of the native handle.
    return (int)nativePtr;
}

}
