package fi.eldelin.ce;

/**
 * Has no finalizer because the native destructor is not public. A wrapper can only drop its
 * pointer.
 */
public class Resource {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	
	protected Resource(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(Resource obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Throws only when the wrapper owns its pointer. Wrappers returned by Recommender.getResource
	 * are non-owning, so there this just zeroes the pointer.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0 && swigCMemOwn) {
			swigCMemOwn = false;
			throw new UnsupportedOperationException("C++ destructor does not have public access");
		}
		swigCPtr = 0;
	}
	/**
	 * Set the working directory for resources
	 */
	public static void setWorkingDirectory( String path) {
		// Static, so it applies to every Resource and needs no instance.
		SwigContentEngineJNI.Resource_setWorkingDirectory(path);
	}

	/**
	 * Cache policy indicating that resources should be cached to memory
	 */
	public static final int CACHE_POLICY_MEMORY = SwigContentEngineJNI.Resource_CACHE_POLICY_MEMORY_get();
	/**
	 * Cache policy indicating that resources should be cached to disk
	 */
	public static final int CACHE_POLICY_DISK = SwigContentEngineJNI.Resource_CACHE_POLICY_DISK_get();
	/**
	 * Cache policy indicating that resources should be cached to persistent
	 * storage
	 */
	public static final int CACHE_POLICY_PERSISTENT = SwigContentEngineJNI.Resource_CACHE_POLICY_PERSISTENT_get();

	/**
	 * Resource type definitions
	 */
	/**
	 * Thumbnail image
	 */
	public static final int THUMBNAIL = SwigContentEngineJNI.Resource_THUMBNAIL_get();

	/**
	 * Preview image
	 */
	public static final int PREVIEW = SwigContentEngineJNI.Resource_PREVIEW_get();

	/**
	 * Video content resource
	 */
	public static final int VIDEO = SwigContentEngineJNI.Resource_VIDEO_get();

	/**
	 * Other resource type
	 */
	public static final int OTHER = SwigContentEngineJNI.Resource_OTHER_get();

	/**
	 * Poster image
	 */
	public static final int POSTER = SwigContentEngineJNI.Resource_POSTER_get();

	/**
	 * Icon image
	 */
	public static final int ICON = SwigContentEngineJNI.Resource_ICON_get();

	/**
	 * Category image
	 */
	public static final int CATEGORY = SwigContentEngineJNI.Resource_CATEGORY_get();

	/**
	 * Wide thumbnail image
	 */
	public static final int THUMBNAIL_WIDE = SwigContentEngineJNI.Resource_THUMBNAIL_WIDE_get();

	/**
	 * Wide preview image
	 */
	public static final int PREVIEW_WIDE = SwigContentEngineJNI.Resource_PREVIEW_WIDE_get();

	/**
	 * Large preview image
	 */
	public static final int PREVIEW_LARGE = SwigContentEngineJNI.Resource_PREVIEW_LARGE_get();

	/**
	 * Background image
	 */
	public static final int BACKGROUND = SwigContentEngineJNI.Resource_BACKGROUND_get();

	/**
	 * Foreground image
	 */
	public static final int FOREGROUND = SwigContentEngineJNI.Resource_FOREGROUND_get();

	/**
	 * Mask image, laid over the images of a masked promo section
	 */
	public static final int MASK = SwigContentEngineJNI.Resource_MASK_get();

	/**
	 * Resource download states
	 */
	/**
	 * Resource not downloaded
	 */
	public static final int RC_NOT_DOWNLOADED = SwigContentEngineJNI.Resource_RC_NOT_DOWNLOADED_get();

	/**
	 * Resource download ongoing
	 */
	public static final int RC_DOWNLOADING = SwigContentEngineJNI.Resource_RC_DOWNLOADING_get();

	/**
	 * Resource downloaded
	 */
	public static final int RC_DOWNLOADED = SwigContentEngineJNI.Resource_RC_DOWNLOADED_get();

	/**
	 * Load the resource
	 */
	public boolean load( int type, ResourceListener listener, int cachePolicy, String url) {
		// type and cachePolicy are plain ints meant to be the constants above, and nothing on the
		// Java side checks them. A null listener passes address 0. The wrapper is also passed so
		// it stays reachable during the call.
		return SwigContentEngineJNI.Resource_load__SWIG_0(swigCPtr, this, type, ResourceListener.getCPtr(listener), listener, cachePolicy, url);
	}

	/**
	 * Load the resource, optionally forced
	 */
	public boolean load( int type, ResourceListener listener, int cachePolicy, boolean forced, String url) {
		// Separate native overload from the load above; forced is passed straight through.
		return SwigContentEngineJNI.Resource_load__SWIG_1(swigCPtr, this, type, ResourceListener.getCPtr(listener), listener, cachePolicy, forced, url);
	}

	/**
	 * Resource properties
	 */
	public int getCachePolicy() {
		// Values are the same ints passed as cachePolicy; no conversion happens on the Java side.
		return SwigContentEngineJNI.Resource_getCachePolicy(swigCPtr, this);
	}

	public int getDownloadState() {
		return SwigContentEngineJNI.Resource_getDownloadState(swigCPtr, this);
	}

	public String getPath() {
		return SwigContentEngineJNI.Resource_getPath(swigCPtr, this);
	}

	public String getData() {
		return SwigContentEngineJNI.Resource_getData(swigCPtr, this);
	}

	public String getUrl() {
		return SwigContentEngineJNI.Resource_getUrl(swigCPtr, this);
	}

	public int getType() {
		return SwigContentEngineJNI.Resource_getType(swigCPtr, this);
	}

	public int getProgress() {
		return SwigContentEngineJNI.Resource_getProgress(swigCPtr, this);
	}

	public boolean isLoaded() {
		return SwigContentEngineJNI.Resource_isLoaded(swigCPtr, this);
	}

	public boolean isPaused() {
		return SwigContentEngineJNI.Resource_isPaused(swigCPtr, this);
	}

	public int getUserInt() {
		return SwigContentEngineJNI.Resource_getUserInt(swigCPtr, this);
	}

	/**
	 * Pause downloading
	 */
	public void pause() {
		SwigContentEngineJNI.Resource_pause(swigCPtr, this);
	}

	/**
	 * Resume downloading
	 */
	public void resume() {
		SwigContentEngineJNI.Resource_resume(swigCPtr, this);
	}

	/**
	 * Cancel downloading
	 */
	public boolean cancel() {
		// Maps to the native overload that takes no callback.
		return SwigContentEngineJNI.Resource_cancel__SWIG_0(swigCPtr, this);
	}

	/**
	 * Cancel downloading with callback
	 */
	public boolean cancel(  ResourceListener callback) {
		// A null callback passes address 0, which calls a different native overload from cancel().
		return SwigContentEngineJNI.Resource_cancel__SWIG_1(swigCPtr, this, ResourceListener.getCPtr(callback), callback);
	}

	/**
	 * Delete Resource and associated data
	 */
	public void deleteResource( VectorPlaylist contents) {
		// A null contents passes address 0 to the overload that takes a list.
		SwigContentEngineJNI.Resource_deleteResource__SWIG_0(swigCPtr, this, VectorPlaylist.getCPtr(contents), contents);
	}

	public void deleteResource() {
		SwigContentEngineJNI.Resource_deleteResource__SWIG_1(swigCPtr, this);
	}

	/**
	 * Identity is the native address; wrappers of one native Resource compare equal.
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof Resource)
			equal = ((Resource)obj).swigCPtr == this.swigCPtr;
		return equal;
	}

	public int hashCode() {
		// Low 32 bits of the address, matching equals.
		return (int)swigCPtr;
	}

}
