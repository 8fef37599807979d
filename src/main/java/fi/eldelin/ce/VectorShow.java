package fi.eldelin.ce;

/**
 * Wraps a native vector of Show by its address. The owned flag, fixed at construction, decides
 * whether delete frees it.
 */
public class VectorShow {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorShow contains Show items.
	 */
	public VectorShow() {
		this(SwigContentEngineJNI.new_VectorShow__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorShow
	 * @param pShow	value passed to the native constructor
	 */
	public VectorShow(long pShow) {
		this(SwigContentEngineJNI.new_VectorShow__SWIG_1(pShow), true);
	}

	/**
	 * Constructor for VectorShow
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorShow(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorShow _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Show to the vector
	 * @param mShow	The show to add to the vector of shows
	 */
	public void add(Show mShow) {
		// The Show object travels with its address so it cannot be collected during the native
		// add.
		SwigContentEngineJNI.VectorShow_add(cPtr, this, Show.getCPtr(mShow), mShow);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorShow_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorShow_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Dropping ownership first keeps the native delete to one call, even when delete
				// and finalize both run.
				owned = false;
				SwigContentEngineJNI.delete_VectorShow(cPtr);
			}
			// Zeroed in every case, so a deleted or borrowed wrapper no longer refers to the
			// vector.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorShow instances are the same
	 * @param o the other VectorShow to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorShow) {
			return ((VectorShow) o).cPtr == this.cPtr;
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
	 * @return	The Show in the index specified
	 */
	public Show get(int index) {
		long cPtr = SwigContentEngineJNI.VectorShow_get(this.cPtr, this, index);
		// The Show returned does not own its item and becomes invalid once the element leaves this
		// vector. A 0 address gives null.
		return (cPtr == 0) ? null : new Show(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// The low 32 bits only. For example, 0x100000020 and 0x20 both hash to 32.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorShow_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Show elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorShow_reserve(cPtr, this, n);
	}

	/**
	 * Set a Show in the vector
	 * @param index 0-based index for the value
	 * @param mShow The Show to set to the index
	 */
	public void set(int index, Show mShow ) {
		SwigContentEngineJNI.VectorShow_set(cPtr, this, index, Show.getCPtr(mShow), mShow);
	}

	/**
	 * 
	 * @return Number of Shows in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorShow_size(cPtr, this);
	}

}
