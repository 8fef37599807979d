/*
 * Wraps a native vector of WifiApInfo elements, held by its address in cPtr, and forwards each
 * operation to a SwigContentEngineJNI call that receives that address and this object. The owned
 * flag decides whether delete, called directly or from finalize, frees the native vector, and
 * equals and hashCode compare that address alone.
 */
package fi.eldelin.ce;

public class VectorWifiApInfo {
	private long cPtr;
	protected boolean owned;

	public VectorWifiApInfo() {
		this(SwigContentEngineJNI.new_VectorWifiApInfo__SWIG_0(), true);
	}

	public VectorWifiApInfo(long pWifiApInfo) {
		this(SwigContentEngineJNI.new_VectorWifiApInfo__SWIG_1(pWifiApInfo), true);
	}

	protected VectorWifiApInfo(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(VectorWifiApInfo _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	public void add(WifiApInfo mWifiApInfo) {
		// The element object is passed along with its address so it stays reachable while the
		// native call runs.
		SwigContentEngineJNI.VectorWifiApInfo_add(cPtr, this, WifiApInfo.getCPtr(mWifiApInfo), mWifiApInfo);
	}

	public long capacity() {
		return SwigContentEngineJNI.VectorWifiApInfo_capacity(cPtr, this);
	}

	public void clear() {
		SwigContentEngineJNI.VectorWifiApInfo_clear(cPtr, this);
	}
	
	public synchronized void delete() {
		if (cPtr != 0) {
			// Clearing owned before the native delete and zeroing cPtr afterwards makes a second
			// call, such as finalize after an explicit delete, do nothing.
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_VectorWifiApInfo(cPtr);
			}
			cPtr = 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorWifiApInfo) {
			return ((VectorWifiApInfo) o).cPtr == this.cPtr;
		}
		return false;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public WifiApInfo get(int index) {
		// The returned WifiApInfo is built with owned false, so deleting that wrapper leaves the
		// element's memory to this vector.
		return new WifiApInfo(SwigContentEngineJNI.VectorWifiApInfo_get(cPtr, this, index), false);
	}

	@Override
	public int hashCode() {
		long value = this.cPtr;
		return (int) value;
	}

	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorWifiApInfo_isEmpty(cPtr, this);
	}

	public void reserve(long n) {
		SwigContentEngineJNI.VectorWifiApInfo_reserve(cPtr, this, n);
	}

	public void set(int index, WifiApInfo mWifiApInfo) {
		SwigContentEngineJNI.VectorWifiApInfo_set(cPtr, this, index, WifiApInfo.getCPtr(mWifiApInfo), mWifiApInfo);
	}

	public long size() {
		return SwigContentEngineJNI.VectorWifiApInfo_size(cPtr, this);
	}

}
