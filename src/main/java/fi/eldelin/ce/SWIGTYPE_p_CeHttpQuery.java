/*
 * Opaque holder for a native CeHttpQuery pointer; getCPtr maps null to zero.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_CeHttpQuery {
	private long swigCPtr;

	protected SWIGTYPE_p_CeHttpQuery(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_CeHttpQuery() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_CeHttpQuery obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
