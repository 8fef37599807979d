/*
 * Holds a handle to a native list of Message objects and routes each operation through
 * SwigContentEngineJNI. Ownership is set at construction: the public constructors take ownership,
 * while the protected one accepts a flag. The delete method releases owned memory and is reached
 * from finalize as well.
 */
package fi.eldelin.ce;

public class VectorMessage {
    private long nativePtr;
    protected boolean memoryOwned;

    protected VectorMessage(long cPtr, boolean cMemoryOwn) {
        memoryOwned = cMemoryOwn;
        nativePtr = cPtr;
    }

    protected static long getCPtr(VectorMessage obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                SwigContentEngineJNI.delete_VectorMessage(nativePtr);
            }
            // Zeroed whether or not the list was owned, so a borrowing wrapper is detached too and
            // no longer refers to the native list.
            nativePtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

public VectorMessage() {
    this(SwigContentEngineJNI.new_VectorMessage__SWIG_0(), true);
}

/**
 * Passes n to the second native constructor; the resulting list is owned by this wrapper.
 */
public VectorMessage(long n) {
    this(SwigContentEngineJNI.new_VectorMessage__SWIG_1(n), true);
}

public void add(Message x) {
    SwigContentEngineJNI.VectorMessage_add(nativePtr, this, Message.getCPtr(x), x);
}

public long capacity() {
    return SwigContentEngineJNI.VectorMessage_capacity(nativePtr, this);
}

public void clear() {
    SwigContentEngineJNI.VectorMessage_clear(nativePtr, this);
}

public Message get(int i) {
    long cPtr = SwigContentEngineJNI.VectorMessage_get(nativePtr, this, i);
    return (cPtr == 0) ? null : new Message(cPtr, false);
}

public boolean isEmpty() {
    return SwigContentEngineJNI.VectorMessage_isEmpty(nativePtr, this);
}

public void reserve(long n) {
    SwigContentEngineJNI.VectorMessage_reserve(nativePtr, this, n);
}

public void set(int i, Message x) {
    SwigContentEngineJNI.VectorMessage_set(nativePtr, this, i, Message.getCPtr(x), x);
}

public long size() {
    return SwigContentEngineJNI.VectorMessage_size(nativePtr, this);
}

public boolean equals(Object obj) {
    return (obj instanceof VectorMessage) && ((VectorMessage)obj).nativePtr == nativePtr;
}

/**
 * For example, handles 0x100000010 and 0x10 both hash to 16, since the cast drops the upper 32
 * bits.
 */
public int hashCode() {
    return (int)nativePtr;
}

}
