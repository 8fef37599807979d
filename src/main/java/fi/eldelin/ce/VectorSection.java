package fi.eldelin.ce;

/**
 * Wraps a native vector of Section by its address. The owned flag decides whether delete frees the
 * native vector or only forgets it.
 */
public class VectorSection {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorSection contains Section items.
	 */
	public VectorSection() {
		this(SwigContentEngineJNI.new_VectorSection__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorSection
	 * @param pSection	value passed to the native constructor
	 */
	public VectorSection(long pSection) {
		this(SwigContentEngineJNI.new_VectorSection__SWIG_1(pSection), true);
	}

	/**
	 * Constructor for VectorSection
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorSection(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorSection _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Section to the vector
	 * @param mSection	The Section to add to the vector of sections
	 */
	public void add(Section mSection) {
		// Passing the Section itself as well as its address keeps it reachable until the native
		// add returns.
		SwigContentEngineJNI.VectorSection_add(cPtr, this, Section.getCPtr(mSection), mSection);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorSection_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorSection_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Ownership is dropped before the native call, so a repeated delete, or the
				// finalizer after one, never frees the vector twice.
				owned = false;
				SwigContentEngineJNI.delete_VectorSection(cPtr);
			}
			// Zeroed even when not owned. The wrapper then refers to nothing, and its hash and
			// equality change to those of address 0.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorSection instances are the same
	 * @param o the other VectorSection to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorSection) {
			return ((VectorSection) o).cPtr == this.cPtr;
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
	 * @return	The Section in the index specified
	 */
	public Section get(int index) {
		long cPtr = SwigContentEngineJNI.VectorSection_get(this.cPtr, this, index);
		// The Section is a non-owning view into this vector and must not outlive the element. A 0
		// address yields null.
		return (cPtr == 0) ? null : new Section(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// The cast keeps the low 32 bits, so different addresses can collide. For example,
		// 0x200000008 and 0x8 both give 8.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorSection_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Section elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorSection_reserve(cPtr, this, n);
	}

	/**
	 * Set a Section in the vector
	 * @param index 0-based index for the value
	 * @param mSection The Section to set to the index
	 */
	public void set(int index, Section mSection ) {
		SwigContentEngineJNI.VectorSection_set(cPtr, this, index, Section.getCPtr(mSection), mSection);
	}

	/**
	 * 
	 * @return Number of Section in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorSection_size(cPtr, this);
	}

}
