/*
 * Wraps a native listener that receives a ResultCode once sections have loaded. The public
 * constructor connects the native object back to this Java object as a director, so native
 * notifications can reach overrides of notifySectionsLoaded in a Java subclass.
 * swigReleaseOwnership and swigTakeOwnership switch which side frees the native object, and the
 * owned flag and the native side are updated together.
 */
package fi.eldelin.ce;

public class SectionManagerListener {
	private long cPtr;
	protected boolean owned;
	
	protected SectionManagerListener(long cPtr, boolean cMemoryOwn) {
		owned = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	protected static long getCPtr(SectionManagerListener obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	/**
	 * Connects only after this() has set cPtr and owned, because both values are passed to the
	 * connect call.
	 */
	public SectionManagerListener() {
		this(SwigContentEngineJNI.new_SectionManagerListener(), true);
		SwigContentEngineJNI.SectionManagerListener_director_connect(this, cPtr, owned, true);
	}
	
	/**
	 * Calling this from Java forwards the result's integer code to the native method; a null
	 * result throws NullPointerException.
	 */
	public void notifySectionsLoaded(SectionManagerListener.ResultCode result) {
		SwigContentEngineJNI.SectionManagerListener_notifySectionsLoaded(cPtr,
				this, result.swigValue());
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_SectionManagerListener(cPtr);
			}
			cPtr = 0;
		}
	}
	
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof SectionManagerListener)
			equal = ((SectionManagerListener) obj).cPtr == this.cPtr;
		return equal;
	}
	
	public int hashCode() {
		return (int) cPtr;
	}
	
	/**
	 * Clears owned first so that the following delete() only detaches the wrapper and does not
	 * free the native listener.
	 */
	protected void swigDirectorDisconnect() {
		owned = false;
		delete();
	}
	
	/**
	 * Afterwards delete() and finalization will not free the native object, and the native side is
	 * told the same thing.
	 */
	public void swigReleaseOwnership() {
		owned = false;
		SwigContentEngineJNI.SectionManagerListener_change_ownership(this, cPtr,
				false);
	}
	
	public void swigTakeOwnership() {
		owned = true;
		SwigContentEngineJNI.SectionManagerListener_change_ownership(this, cPtr,
				true);
	}
	

	/**
	 * OK takes its code from native code, and each later constant gets the previous code plus one.
	 * If OK is 0, the codes run 0 to 3 and swigToEnum uses its fast path; if OK is any other
	 * value, lookups fall back to the scan.
	 */
	public final static class ResultCode {
		public final static ResultCode OK = new ResultCode(
				"OK", SwigContentEngineJNI.SectionManagerListener_OK_get());
		public final static ResultCode NO_NETWORK = new ResultCode(
				"NO_NETWORK");
		public final static ResultCode TIMEOUT = new ResultCode(
				"TIMEOUT");
		public final static ResultCode XML_ERROR = new ResultCode(
				"XML_ERROR");
	
		public final int swigValue() {
			return swigValue;
		}
	
		public final String toString() {
			return swigName;
		}
	
		/**
		 * Tries the array index first, then scans every constant for the code, and throws
		 * IllegalArgumentException if none matches.
		 */
		public static ResultCode swigToEnum(int swigValue) {
			if (swigValue < swigValues.length && swigValue >= 0
					&& swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
			for (int i = 0; i < swigValues.length; i++)
				if (swigValues[i].swigValue == swigValue)
					return swigValues[i];
			throw new IllegalArgumentException("No enum "
					+ ResultCode.class + " with value "
					+ swigValue);
		}
	
		@SuppressWarnings("unused")
		private ResultCode(String swigName) {
			this.swigName = swigName;
			swigValue = swigNext++;
		}
	
		@SuppressWarnings("unused")
		private ResultCode(String swigName, int swigValue) {
			this.swigName = swigName;
			this.swigValue = swigValue;
			swigNext = swigValue + 1;
		}
	
		@SuppressWarnings("unused")
		private ResultCode(String swigName,
				ResultCode swigEnum) {
			this.swigName = swigName;
			swigValue = swigEnum.swigValue;
			swigNext = swigValue + 1;
		}
	
		private final String swigName;
		private final int swigValue;
		private static int swigNext = 0;
	
		private static ResultCode[] swigValues = {
				OK,
				NO_NETWORK,
				TIMEOUT,
				XML_ERROR };
	}
}
