package fi.eldelin.ce;

/**
 * Wraps a native vector of Search by its address. Only the public constructors, or a caller
 * passing owned true, make this object responsible for freeing it.
 */
public class VectorSearch {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorSearch contains Search items.
	 */
	public VectorSearch() {
		this(SwigContentEngineJNI.new_VectorSearch__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorSearch
	 * @param pSearch	value passed to the native constructor
	 */
	public VectorSearch(long pSearch) {
		this(SwigContentEngineJNI.new_VectorSearch__SWIG_1(pSearch), true);
	}

	/**
	 * Constructor for VectorSearch
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorSearch(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorSearch _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Search to the vector
	 * @param mSearch	The search to add to the vector of searches
	 */
	public void add(Search mSearch) {
		SwigContentEngineJNI.VectorSearch_add(cPtr, this, Search.getCPtr(mSearch), mSearch);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorSearch_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorSearch_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Ownership is cleared first, so delete runs the native free at most once, even
				// when both delete and the finalizer run.
				owned = false;
				SwigContentEngineJNI.delete_VectorSearch(cPtr);
			}
			// The address is zeroed whether or not this object owned it. After that, every deleted
			// VectorSearch compares equal and hashes to 0.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorSearch instances are the same
	 * @param o the other VectorSearch to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorSearch) {
			// Equality is by native address, so two wrappers around one vector are equal even if
			// only one owns it.
			return ((VectorSearch) o).cPtr == this.cPtr;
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
	 * @return	The Search in the index specified
	 */
	public Search get(int index) {
		long cPtr = SwigContentEngineJNI.VectorSearch_get(this.cPtr, this, index);
		// The Search returned never frees its item. Keep it no longer than this vector keeps the
		// element. A 0 address becomes null.
		return (cPtr == 0) ? null : new Search(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorSearch_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Search elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorSearch_reserve(cPtr, this, n);
	}

	/**
	 * Set a Search in the vector
	 * @param index 0-based index for the value
	 * @param mSearch The Search to set to the index
	 */
	public void set(int index, Search mSearch ) {
		SwigContentEngineJNI.VectorSearch_set(cPtr, this, index, Search.getCPtr(mSearch), mSearch);
	}

	/**
	 * 
	 * @return Number of Search in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorSearch_size(cPtr, this);
	}
	
}
