package fi.eldelin.ce;

/**
 * Wraps a native vector of Related by its address. The public constructors own the vector, while
 * wrappers built with owned false never free it.
 */
public class VectorRelated {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorRelated contains Related items.
	 */
	public VectorRelated() {
		this(SwigContentEngineJNI.new_VectorRelated__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorRelated
	 * @param pRelated	value passed to the native constructor
	 */
	public VectorRelated(long pRelated) {
		this(SwigContentEngineJNI.new_VectorRelated__SWIG_1(pRelated), true);
	}

	/**
	 * Constructor for VectorRelated
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorRelated(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorRelated _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Related to the vector
	 * @param mRelated	The related to add to the vector of related
	 */
	public void add(Related mRelated) {
		// The Related is passed along with its address so it stays reachable for the whole native
		// call.
		SwigContentEngineJNI.VectorRelated_add(cPtr, this, Related.getCPtr(mRelated), mRelated);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorRelated_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorRelated_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Ownership is dropped before the native delete, so a second call (for example the
				// finalizer after an explicit delete) cannot free the vector twice.
				owned = false;
				SwigContentEngineJNI.delete_VectorRelated(cPtr);
			}
			// Cleared even when the vector is not owned, so this wrapper never touches the vector
			// again after delete.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorRelated instances are the same
	 * @param o the other VectorRelated to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorRelated) {
			return ((VectorRelated) o).cPtr == this.cPtr;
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
	 * @return	The Related in the index specified
	 */
	public Related get(int index) {
		long cPtr = SwigContentEngineJNI.VectorRelated_get(this.cPtr, this, index);
		// The returned Related does not own its item and is valid only while this vector holds it.
		// A 0 address comes back as null.
		return (cPtr == 0) ? null : new Related(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// Only the low 32 bits are kept. Addresses 0x100000010 and 0x10 both hash to 16 yet are
		// not equal.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorRelated_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Related elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorRelated_reserve(cPtr, this, n);
	}

	/**
	 * Set a Related in the vector
	 * @param index 0-based index for the value
	 * @param mRelated The Related to set to the index
	 */
	public void set(int index, Related mRelated ) {
		SwigContentEngineJNI.VectorRelated_set(cPtr, this, index, Related.getCPtr(mRelated), mRelated);
	}

	/**
	 * 
	 * @return Number of Related in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorRelated_size(cPtr, this);
	}

}
