/*
 * Opaque holder for a native CeHttpListener pointer; getCPtr maps null to zero.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_CeHttpListener {
	private long swigCPtr;

	protected SWIGTYPE_p_CeHttpListener(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_CeHttpListener() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_CeHttpListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
