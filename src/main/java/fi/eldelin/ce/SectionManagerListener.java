package fi.eldelin.ce;

/**
 * Java handle for a native listener. The public constructor links this object to its native
 * counterpart so native calls can reach Java overrides of notifySectionsLoaded.
 */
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
	
	public SectionManagerListener() {
		this(SwigContentEngineJNI.new_SectionManagerListener(), true);
		// Must run after this(...), because it needs cPtr and owned to be set already.
		SwigContentEngineJNI.SectionManagerListener_director_connect(this, cPtr, owned, true);
	}
	
	public void notifySectionsLoaded(SectionManagerListener$ResultCode result) {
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
	 * owned is cleared first, so delete() only zeroes cPtr and never frees the native listener.
	 */
	protected void swigDirectorDisconnect() {
		owned = false;
		delete();
	}
	
	/**
	 * After this, delete() and finalize() no longer free the native object.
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
	
}
