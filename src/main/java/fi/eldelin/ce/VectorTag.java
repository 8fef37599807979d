package fi.eldelin.ce;

/**
 * Wraps a native vector of Tag by its address. Only an owning wrapper frees it, and at most once.
 */
public class VectorTag {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorTag contains Tag items.
	 */
	public VectorTag() {
		this(SwigContentEngineJNI.new_VectorTag__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorTag
	 * @param pTag	value passed to the native constructor
	 */
	public VectorTag(long pTag) {
		this(SwigContentEngineJNI.new_VectorTag__SWIG_1(pTag), true);
	}

	/**
	 * Constructor for VectorTag
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorTag(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorTag _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Tag to the vector
	 * @param mTag The tag to add to the vector
	 */
	public void add(Tag mTag) {
		SwigContentEngineJNI.VectorTag_add(cPtr, this, Tag.getCPtr(mTag), mTag);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorTag_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorTag_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Clearing owned first means a second delete, or finalize after delete, skips the
				// native free.
				owned = false;
				SwigContentEngineJNI.delete_VectorTag(cPtr);
			}
			// Zeroed whether owned or not, so the wrapper is detached from the vector after
			// delete.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorTag instances are the same
	 * @param o the other VectorTag to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorTag) {
			// Equal when both wrap the same native address, regardless of which one owns it.
			return ((VectorTag) o).cPtr == this.cPtr;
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
	 * @return	The Tag in the index specified
	 */
	public Tag get(int index) {
		long cPtr = SwigContentEngineJNI.VectorTag_get(this.cPtr, this, index);
		// The Tag returned is a non-owning view, valid only while the element is in this vector. A
		// 0 address gives null.
		return (cPtr == 0) ? null : new Tag(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// The low 32 bits of the address. The hash changes to 0 after delete.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorTag_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Tag elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorTag_reserve(cPtr, this, n);
	}

	/**
	 * Set a Tag in the vector
	 * @param index 0-based index for the value
	 * @param mTag The Tag to set to the index
	 */
	public void set(int index, Tag mTag) {
		SwigContentEngineJNI.VectorTag_set(cPtr, this, index, Tag.getCPtr(mTag), mTag);
	}

	/**
	 * 
	 * @return Number of Tags in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorTag_size(cPtr, this);
	}

}
