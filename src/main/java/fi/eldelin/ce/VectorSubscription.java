package fi.eldelin.ce;

/**
 * Wraps a native vector of Subscription by its address. The public constructors own it, and the
 * protected one lets the caller choose.
 */
public class VectorSubscription {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorSubscription contains Subscriptions.
	 */
	public VectorSubscription() {
		this(SwigContentEngineJNI.new_VectorSubscription__SWIG_0(), true);
	}

	/**
	 * Constructor
	 * @param pSubscription	value passed to the native constructor
	 */
	public VectorSubscription(long pSubscription) {
		this(SwigContentEngineJNI.new_VectorSubscription__SWIG_1(pSubscription), true);
	}

	/**
	 * Constructor
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorSubscription(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorSubscription _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Subscription to the vector
	 * @param mSubtitle The Subscription to add to the vector
	 */
	public void add(Subscription mSubtitle) {
		// Passing mSubtitle as well as its address keeps it reachable during the native call. A
		// null argument is sent as address 0.
		SwigContentEngineJNI.VectorSubscription_add(cPtr, this, Subscription.getCPtr(mSubtitle), mSubtitle);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorSubscription_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorSubscription_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Owned is cleared before the native delete, so delete and the finalizer together
				// still free the vector only once.
				owned = false;
				SwigContentEngineJNI.delete_VectorSubscription(cPtr);
			}
			// The address is zeroed even for borrowed vectors. Afterwards this wrapper compares
			// equal to every other deleted VectorSubscription.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorSubscription instances are the same
	 * @param o the other VectorSubscription to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorSubscription) {
			return ((VectorSubscription) o).cPtr == this.cPtr;
		}
		return false;
	}

	/**
	 * Frees the native vector when garbage collected
	 */
	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * 
	 * @param index 0-based index to the requested index
	 * @return	The Subscription in the index specified
	 */
	public Subscription get(int index) {
		long cPtr = SwigContentEngineJNI.VectorSubscription_get(this.cPtr, this, index);
		// The Subscription returned has owned false and never frees the element. Do not keep it
		// past the element's life in this vector. A 0 address becomes null.
		return (cPtr == 0) ? null : new Subscription(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// Only the low 32 bits survive the cast. For example, 0x100000040 and 0x40 hash to 64.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorSubscription_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Subscriptions to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorSubscription_reserve(cPtr, this, n);
	}

	/**
	 * Set a Subscription in the vector
	 * @param index 0-based index for the value
	 * @param mSubtitle The Subscription to set to the index
	 */
	public void set(int index, Subscription mSubtitle) {
		SwigContentEngineJNI.VectorSubscription_set(cPtr, this, index, Subscription.getCPtr(mSubtitle), mSubtitle);
	}

	/**
	 * 
	 * @return Number of Subscriptions in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorSubscription_size(cPtr, this);
	}

}
