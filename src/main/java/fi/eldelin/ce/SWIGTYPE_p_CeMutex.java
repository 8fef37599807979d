/*
 * Opaque holder for a native CeMutex pointer; getCPtr maps null to zero.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_CeMutex {
	private long swigCPtr;

	protected SWIGTYPE_p_CeMutex(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_CeMutex() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_CeMutex obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
