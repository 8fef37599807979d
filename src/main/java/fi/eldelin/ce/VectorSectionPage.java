package fi.eldelin.ce;

/**
 * Wraps a native vector of SectionPage by its address. Wrappers from the public constructors own
 * the vector and free it on delete or finalization.
 */
public class VectorSectionPage {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorSectionPage contains SectionPage items.
	 */
	public VectorSectionPage() {
		this(SwigContentEngineJNI.new_VectorSectionPage__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorSectionPage
	 * @param pSectionPage	value passed to the native constructor
	 */
	public VectorSectionPage(long pSectionPage) {
		this(SwigContentEngineJNI.new_VectorSectionPage__SWIG_1(pSectionPage), true);
	}

	/**
	 * Constructor for VectorSectionPage
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorSectionPage(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorSectionPage _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a SectionPage to the vector
	 * @param mSectionPage	The sectionpage to add to the vector of sectionpages
	 */
	public void add(SectionPage mSectionPage) {
		// A null SectionPage is sent as address 0, since getCPtr maps null to 0.
		SwigContentEngineJNI.VectorSectionPage_add(cPtr, this, SectionPage.getCPtr(mSectionPage), mSectionPage);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorSectionPage_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorSectionPage_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Clearing owned before the native delete makes the free happen once, even if
				// delete is called again or the finalizer follows.
				owned = false;
				SwigContentEngineJNI.delete_VectorSectionPage(cPtr);
			}
			// Set to 0 for owned and borrowed vectors alike. Any later use passes address 0 to the
			// native side.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorSectionPage instances are the same
	 * @param o the other VectorSectionPage to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorSectionPage) {
			return ((VectorSectionPage) o).cPtr == this.cPtr;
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
	 * @return	The SectionPage in the index specified
	 */
	public SectionPage get(int index) {
		long cPtr = SwigContentEngineJNI.VectorSectionPage_get(this.cPtr, this, index);
		// The SectionPage returned is created with owned false, so freeing it never frees the
		// element. It is valid only while the element exists. A 0 address maps to null.
		return (cPtr == 0) ? null : new SectionPage(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// Uses only the low 32 bits of the address. For example, 0x300000004 and 0x4 hash alike.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorSectionPage_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of SectionPage elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorSectionPage_reserve(cPtr, this, n);
	}

	/**
	 * Set a SectionPage in the vector
	 * @param index 0-based index for the value
	 * @param mSectionPage The sectionpage to set to the index
	 */
	public void set(int index, SectionPage mSectionPage ) {
		SwigContentEngineJNI.VectorSectionPage_set(cPtr, this, index, SectionPage.getCPtr(mSectionPage), mSectionPage);
	}

	/**
	 * 
	 * @return Number of SectionPage in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorSectionPage_size(cPtr, this);
	}

}
