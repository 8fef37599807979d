/*
 * Exposes a native list of Device objects to Java through the handle in nativePtr, with add, get,
 * set, size and the others each passing that handle to SwigContentEngineJNI. Wrappers made by the
 * public constructors own the native list and free it in delete. Devices returned by get are
 * wrappers created as non-owning.
 */
package fi.eldelin.ce;

public class VectorDevice {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorDevice(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    /**
     * Returns 0 for a null argument, and otherwise the stored handle, which is itself 0 once
     * delete has run.
     */
    protected static long getCPtr(VectorDevice obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorDevice(nativePtr);
            }
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorDevice() {
    this(SwigContentEngineJNI.new_VectorDevice__SWIG_0(), true);
}

public VectorDevice(long n) {
    this(SwigContentEngineJNI.new_VectorDevice__SWIG_1(n), true);
}

public void add(Device x) {
    // Device.getCPtr supplies the element's handle, and the Device object is passed along with it.
    SwigContentEngineJNI.VectorDevice_add(nativePtr, this, Device.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorDevice_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorDevice_clear(nativePtr, this);
}

public Device get(int i) {
    long cPtr = SwigContentEngineJNI.VectorDevice_get(nativePtr, this, i);
    return (cPtr == 0) ? null : new Device(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorDevice_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorDevice_reserve(nativePtr, this, n);
}

public void set(int i, Device x) {
    SwigContentEngineJNI.VectorDevice_set(nativePtr, this, i, Device.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorDevice_size(nativePtr, this);
}

public boolean equals(Object obj) {
    // Two wrappers are equal only when they hold the same native pointer, so two deleted wrappers,
    // both holding 0, compare equal.
    return (obj instanceof VectorDevice) && ((VectorDevice)obj).nativePtr == nativePtr;
}

public int hashCode() {
    return (int)nativePtr;
}

}
