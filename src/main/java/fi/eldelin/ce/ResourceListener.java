/*
 * Lets Java code receive resource progress and load events from the native engine by subclassing
 * this listener and overriding its notify methods. The constructor creates an owned native
 * listener and then connects it to this Java object, so native callbacks reach the overrides. The
 * ownership methods shift between Java and the native side the duty to free the native object.
 */
package fi.eldelin.ce;

/**
 * Basic listener class for resource loading
 */
public class ResourceListener {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ResourceListener(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ResourceListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0 && swigCMemOwn) {
			swigCMemOwn = false;
			SwigContentEngineJNI.delete_ResourceListener(swigCPtr);
		}
		swigCPtr = 0;
	}

	protected void swigDirectorDisconnect() {
		// Clearing ownership first makes delete only zero the handle, leaving the native object to
		// its native owner.
		swigCMemOwn = false;
		delete();
	}

	public ResourceListener() {
		this(SwigContentEngineJNI.new_ResourceListener(), true);
		// Connecting must follow this(...) because it needs the handle just stored in swigCPtr.
		SwigContentEngineJNI.ResourceListener_director_connect(this, swigCPtr, swigCMemOwn, true);
	}

	/**
	 * Resource progress change event
	 */
	public void notifyResourceProgress(  int status,  Resource resource, int progress, int totalSize, int speed) {
		// A subclass that calls super lands in the explicit variant, which runs the native base
		// implementation rather than dispatching back to the Java override in a loop.
		if (getClass() == ResourceListener.class) SwigContentEngineJNI.ResourceListener_notifyResourceProgress(swigCPtr, this, status, Resource.getCPtr(resource), resource, progress, totalSize, speed); else SwigContentEngineJNI.ResourceListener_notifyResourceProgressSwigExplicitResourceListener(swigCPtr, this, status, Resource.getCPtr(resource), resource, progress, totalSize, speed);
	}

	/**
	 * Resource load event
	 */
	public void notifyResourceLoaded(  int status,  Resource resource, boolean modified) {
		if (getClass() == ResourceListener.class) SwigContentEngineJNI.ResourceListener_notifyResourceLoaded(swigCPtr, this, status, Resource.getCPtr(resource), resource, modified); else SwigContentEngineJNI.ResourceListener_notifyResourceLoadedSwigExplicitResourceListener(swigCPtr, this, status, Resource.getCPtr(resource), resource, modified);
	}

	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof ResourceListener)
			equal = ((ResourceListener)obj).swigCPtr == this.swigCPtr;
		return equal;
	}

	public int hashCode() {
		return (int)swigCPtr;
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		SwigContentEngineJNI.ResourceListener_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		SwigContentEngineJNI.ResourceListener_change_ownership(this, swigCPtr, true);
	}

}
