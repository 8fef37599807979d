package fi.eldelin.ce;

/**
 * Wraps a native vector of strings by its address. Unlike the other vectors, its elements cross as
 * plain Java Strings with no wrapper objects.
 */
public class VectorStr {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorStr contains str items. 
	 */
	public VectorStr() {
		this(SwigContentEngineJNI.new_VectorStr__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorStr
	 * @param pStr	value passed to the native constructor
	 */
	public VectorStr(long pStr) {
		this(SwigContentEngineJNI.new_VectorStr__SWIG_1(pStr), true);
	}

	/**
	 * Constructor
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorStr(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorStr _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a str to the vector
	 * @param str The string to add to the vector
	 */
	public void add(String str) {
		SwigContentEngineJNI.VectorStr_add(cPtr, this, str);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorStr_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorStr_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Ownership is dropped before freeing, so repeated deletes or a later finalizer
				// free the vector at most once.
				owned = false;
				SwigContentEngineJNI.delete_VectorStr(cPtr);
			}
			// Zeroed even when not owned, so this wrapper never reaches the vector again.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorStr instances are the same
	 * @param o the other VectorStr to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorStr) {
			return ((VectorStr) o).cPtr == this.cPtr;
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
	 * @return	The Str in the index specified
	 */
	public String get(int index) {
		// Returns a Java String rather than a view, so nothing here ties the result to the
		// vector's lifetime.
		return SwigContentEngineJNI.VectorStr_get(cPtr, this, index);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// Keeps the low 32 bits of the address. Distinct addresses may collide, and after delete
		// the hash is 0.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorStr_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Str elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorStr_reserve(cPtr, this, n);
	}

	/**
	 * Set a Str in the vector
	 * @param index 0-based index for the value
	 * @param str The Str to set to the index
	 */
	public void set(int index, String str) {
		SwigContentEngineJNI.VectorStr_set(cPtr, this, index, str);
	}

	/**
	 * 
	 * @return Number of strs in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorStr_size(cPtr, this);
	}

}
