package fi.eldelin.ce;

/**
 * Abstraction for a Service (channel). An AvContent can be cast to a Service
 * to get the list of associated Programs.
 */
public class Service extends AvContent {
	/**
	 * Address of the native Service itself. The superclass is given the upcast address, which may
	 * differ, so each level keeps and passes its own pointer.
	 */
	private long cPtr;

	protected Service(long cPtr, boolean cMemoryOwn) {
		super(SwigContentEngineJNI.SWIGServiceUpcast(cPtr), cMemoryOwn);
		this.cPtr = cPtr;
	}

	/**
	 * Null maps to address 0 so native calls can receive an absent argument.
	 */
	protected static long getCPtr(Service obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}

	public boolean __eq__(Service comp) {
		return SwigContentEngineJNI.Service___eq__(cPtr, this, getCPtr(comp), comp);
	}

	public boolean __lt__(Service comp) {
		return SwigContentEngineJNI.Service___lt__(cPtr, this, getCPtr(comp), comp);
	}

	public boolean __ne__(Service comp) {
		return SwigContentEngineJNI.Service___ne__(cPtr, this, getCPtr(comp), comp);
	}

	@Override
	public synchronized void delete() {
		// The ownership flag is cleared before the native delete and the address is zeroed, so
		// repeated calls, including the one from finalize, free the native object at most once.
		if (cPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SwigContentEngineJNI.delete_Service(cPtr);
			}
			cPtr = 0;
		}
		// Runs after this level has released its object, so the base wrapper drops its pointer
		// too.
		super.delete();
	}

	public boolean equals(Service comp) {
		return SwigContentEngineJNI.Service_equals(cPtr, this, getCPtr(comp), comp);
	}

	/**
	 * Compares native object identity, not content: two wrappers over one address are equal.
	 * equals(Service) asks the native side instead.
	 */
	@Override
	public boolean equals(Object comp) {
		if (! (comp instanceof Service)) { return false; }
		return ((Service) comp).cPtr == cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * The returned Program does not own its native object, so deleting it frees nothing. A 0
	 * address yields null.
	 */
	public Program getCurrentProgram() {
		long cPtr = SwigContentEngineJNI.Service_getCurrentProgram(this.cPtr, this);
		return cPtr == 0 ? null : new Program(cPtr, false);
	}

	/**
	 * Get the service name
	 * @return a string containing the Service name
	 */
	@Override
	public String getName() {
		return SwigContentEngineJNI.Service_getName(cPtr, this);
	}

	public int getOriginalNetwork() {
		return SwigContentEngineJNI.Service_getOriginalNetwork(cPtr, this);
	}

	/**
	 * Return a range of the Programs belonging to this Service
	 * @return a vector of Program, which could be empty if no
	 * Program is associated with this Service
	 */
	public VectorProgram getPrograms(int start, int howMuch) {
		// The returned vector owns its native copy and frees it when deleted.
		return new VectorProgram(SwigContentEngineJNI.Service_getPrograms__SWIG_1(cPtr, this, start, howMuch), true);
	}

	/**
	 * Get the vector of Program associated with this Service and optionally
	 * sorted in ascending or descending order
	 * @param inDescendingOrder if it should be sorted in descending order
	 * @return the vector of Program
	 */
	public VectorProgram getPrograms(boolean inDescendingOrder) {
		return new VectorProgram(SwigContentEngineJNI.Service_getPrograms__SWIG_0(cPtr, this, inDescendingOrder), true);
	}

	public String getProtocolType() {
		return SwigContentEngineJNI.Service_getProtocolType(cPtr, this);
	}

	public long getQuality() {
		return SwigContentEngineJNI.Service_getQuality(cPtr, this);
	}

	/**
	 * Return the serviceId
	 * @return the service Id
	 */
	 public int getServiceId() {
		return SwigContentEngineJNI.Service_getServiceId(cPtr, this);
	}

	/**
	 * Get the source ID for the Service
	 * @return the source ID for the Service
	 */
	public long getSourceID() {
		return SwigContentEngineJNI.Service_getSourceID(cPtr, this);
	}

	@Override
	public AvContent.StreamType getStreamType() {
		return AvContent.StreamType.swigToEnum(SwigContentEngineJNI.Service_getStreamType(cPtr, this));
	}

	/**
	 * Truncates the 64-bit address to int. Wrappers that are equal by address therefore always
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		return (int) cPtr;
	}

	/**
	 * Set the channel number associated to this service
	 * @param channelNumber the channel number associated to this service
	 */
	public void setChannelNumber(long channelNumber) {
		SwigContentEngineJNI.Service_setChannelNumber(cPtr, this, channelNumber);
	}

	public void setQuality(long quality) {
		SwigContentEngineJNI.Service_setQuality(cPtr, this, quality);
	}

}
