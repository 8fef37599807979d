package fi.eldelin.ce;

/**
 * Wraps a native vector of Service by its address. Only an owning wrapper frees the vector, and
 * only once.
 */
public class VectorService {
	private long cPtr;
	protected boolean owned;

	/**
	 * A VectorService contains Service items.
	 */
	public VectorService() {
		this(SwigContentEngineJNI.new_VectorService__SWIG_0(), true);
	}

	/**
	 * Constructor for VectorService
	 * @param pService	value passed to the native constructor
	 */
	public VectorService(long pService) {
		this(SwigContentEngineJNI.new_VectorService__SWIG_1(pService), true);
	}

	/**
	 * Constructor
	 * @param cPtr	pointer to the native vector
	 * @param owned	whether this object deletes the native vector
	 */
	protected VectorService(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	/**
	 * 
	 * 
	 * @param _this	the vector, may be null
	 * @return		the native pointer, or 0 for null
	 */
	protected static long getCPtr(VectorService _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	/**
	 * Add a Service to the vector
	 * @param mService	The Service to add to the vector of Services
	 */
	public void add(Service mService) {
		SwigContentEngineJNI.VectorService_add(cPtr, this, Service.getCPtr(mService), mService);
	}

	/**
	 * @return Number of items the vector could hold before reallocation. See also Vector C/C++ documentation. 
	 */
	public long capacity() {
		return SwigContentEngineJNI.VectorService_capacity(cPtr, this);
	}

	/**
	 * Empty the vector
	 */
	public void clear() {
		SwigContentEngineJNI.VectorService_clear(cPtr, this);
	}
	
	/**
	 * Frees the native vector if this object owns it
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				// Owned is reset before the native delete, so a second delete or a later finalize
				// finds nothing left to free.
				owned = false;
				SwigContentEngineJNI.delete_VectorService(cPtr);
			}
			// Cleared even for borrowed vectors, so the wrapper stops pointing at the vector after
			// delete.
			cPtr = 0;
		}
	}

	/**
	 * Check if two VectorService instances are the same
	 * @param o the other VectorService to compare to
	 * @return boolean indicating if both wrap the same native vector
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof VectorService) {
			// Compares native addresses only. All wrappers of one vector are equal, and all
			// deleted ones equal each other.
			return ((VectorService) o).cPtr == this.cPtr;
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
	 * @return	The Service in the index specified
	 */
	public Service get(int index) {
		long cPtr = SwigContentEngineJNI.VectorService_get(this.cPtr, this, index);
		// The Service returned is non-owning and tied to the element's lifetime in this vector. A
		// 0 address is returned as null.
		return (cPtr == 0) ? null : new Service(cPtr, false);
	}

	/**
	 * Cast based off the instance cPtr
	 */
	@Override
	public int hashCode() {
		long value = this.cPtr;
		// Truncates the address to its low 32 bits. The hash also becomes 0 after delete, so do
		// not keep the wrapper in a hash set across delete.
		return (int) value;
	}

	/**
	 * Check if this vector is empty
	 * @return whether this vector is empty
	 */
	public boolean isEmpty() {
		return SwigContentEngineJNI.VectorService_isEmpty(cPtr, this);
	}

	/**
	 * If the underlying vector doesn't allocate enough, add more space.
	 * 
	 * @param n the number of Service elements to reserve
	 */
	public void reserve(long n) {
		SwigContentEngineJNI.VectorService_reserve(cPtr, this, n);
	}

	/**
	 * Set a Service in the vector
	 * @param index 0-based index for the value
	 * @param mService The Service to set to the index
	 */
	public void set(int index, Service mService ) {
		SwigContentEngineJNI.VectorService_set(cPtr, this, index, Service.getCPtr(mService), mService);
	}

	/**
	 * 
	 * @return Number of Services in the underlying vector
	 */
	public long size() {
		return SwigContentEngineJNI.VectorService_size(cPtr, this);
	}

}
