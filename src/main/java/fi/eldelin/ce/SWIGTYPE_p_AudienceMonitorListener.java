/*
 * Opaque holder for a native AudienceMonitorListener pointer, passed to native calls as a long;
 * getCPtr maps null to zero.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_AudienceMonitorListener {
	private long swigCPtr;

	protected SWIGTYPE_p_AudienceMonitorListener(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_AudienceMonitorListener() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_AudienceMonitorListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
