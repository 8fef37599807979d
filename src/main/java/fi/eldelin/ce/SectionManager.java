/*
 * Wraps a native section manager that loads section data from a URL or parses it from a string,
 * tracks status, the refresh interval and cache expiry, and reports completion to a listener.
 * Static methods work on state that needs no instance, such as the base URL, URL helpers and a
 * global authentication list. The get_ and set_ pairs read and write native fields directly.
 * getSectionPages returns an owning vector wrapper, while get_sectionPages wraps the native field
 * without owning it.
 */
package fi.eldelin.ce;

public class SectionManager {
	
	/**
	 * Native address of the manager; 0 after delete().
	 */
	private long cPtr;
	protected boolean owned;
	
	public SectionManager() {
		this(SwigContentEngineJNI.new_SectionManager(), true);
	}
	
	protected SectionManager(long cPtr, boolean cMemoryOwn) {
		owned = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	/**
	 * Static call that uses no instance address, so it works without constructing a manager.
	 */
	public static String fixUrl(String url) {
		return SwigContentEngineJNI.SectionManager_fixUrl(url);
	}
	
	/**
	 * A zero result becomes null; otherwise the wrapper is non-owning, so deleting it leaves the
	 * native authentication in place.
	 */
	public static Authentication getAuthentication(String baseURL) {
		long cPtr = SwigContentEngineJNI.SectionManager_getAuthentication(baseURL);
		return (cPtr == 0) ? null : new Authentication(cPtr, false);
	}
	
	public static String getBaseUrl() {
		return SwigContentEngineJNI.SectionManager_getBaseUrl();
	}
	
	protected static long getCPtr(SectionManager obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	/**
	 * Wraps the global authentication vector as an opaque pointer type without ownership; null is
	 * returned when the native address is 0.
	 */
	public static SWIGTYPE_p_std__vectorT_Authentication_p_t get_g_authentications() {
		long cPtr = SwigContentEngineJNI.SectionManager__g_authentications_get();
		return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_Authentication_p_t(
				cPtr, false);
	}
	
	public static void setBaseUrl(String url) {
		SwigContentEngineJNI.SectionManager_setBaseUrl(url);
	}
	
	/**
	 * Only the address of value is passed, with 0 when value is null; no Java reference is handed
	 * over.
	 */
	public static void set_g_authentications(
			SWIGTYPE_p_std__vectorT_Authentication_p_t value) {
		SwigContentEngineJNI.SectionManager__g_authentications_set(
				SWIGTYPE_p_std__vectorT_Authentication_p_t.getCPtr(value));
	}
	
	public static String validateBase(String base) {
		return SwigContentEngineJNI.SectionManager_validateBase(base);
	}
	
	/**
	 * A null listener is passed as address 0 together with the null reference.
	 */
	public void addSectionManagerListener(SectionManagerListener listener) {
		SwigContentEngineJNI.SectionManager_addSectionManagerListener(cPtr,
				this, SectionManagerListener.getCPtr(listener), listener);
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Same release rule as the other wrappers: native memory is freed only while owned is true,
	 * and cPtr always ends at 0.
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_SectionManager(cPtr);
			}
			cPtr = 0;
		}
	}
	
	/**
	 * Equality and hashCode both depend only on the native address.
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof SectionManager)
			equal = ((SectionManager) obj).cPtr == this.cPtr;
		return equal;
	}
	
	public String getGenerated() {
		return SwigContentEngineJNI.SectionManager_getGenerated(cPtr, this);
	}
	
	public int getRefreshInterval() {
		return SwigContentEngineJNI.SectionManager_getRefreshInterval(cPtr, this);
	}
	
	/**
	 * Returns an owning wrapper, so delete() on the result frees the native vector returned by
	 * this call.
	 */
	public VectorSectionPage getSectionPages() {
		return new VectorSectionPage(SwigContentEngineJNI
				.SectionManager_getSectionPages(cPtr, this), true);
	}
	
	public int getStatus() {
		return SwigContentEngineJNI.SectionManager_getStatus(cPtr, this);
	}
	
	/**
	 * The local cPtr shadows the field, so the manager's address is read as this.cPtr.
	 */
	public SWIGTYPE_p_std__vectorT_Authentication_p_t get_authentications() {
		long cPtr = SwigContentEngineJNI
				.SectionManager__authentications_get(this.cPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_Authentication_p_t(
				cPtr, false);
	}
	
	/**
	 * Builds a new non-owning wrapper on each call, so the result is not the same Java object
	 * passed to set_listener, although equals still matches it by address.
	 */
	public SectionManagerListener get_listener() {
		long cPtr = SwigContentEngineJNI.SectionManager__listener_get(this.cPtr,
				this);
		return (cPtr == 0) ? null : new SectionManagerListener(cPtr, false);
	}
	
	public boolean get_loadingSections() {
		return SwigContentEngineJNI.SectionManager__loadingSections_get(cPtr,
				this);
	}
	
	public SWIGTYPE_p_CeMutex get_sectionManagerMutex() {
		long cPtr = SwigContentEngineJNI.SectionManager__sectionManagerMutex_get(
				this.cPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_CeMutex(cPtr, false);
	}
	
	/**
	 * Unlike getSectionPages, this wrapper does not own its native object, so deleting it leaves
	 * the manager's field untouched.
	 */
	public VectorSectionPage get_sectionPages() {
		long cPtr = SwigContentEngineJNI
				.SectionManager__sectionPages_get(this.cPtr, this);
		return (cPtr == 0) ? null : new VectorSectionPage(cPtr, false);
	}
	
	public int get_status() {
		return SwigContentEngineJNI.SectionManager__status_get(cPtr, this);
	}
	
	public int hashCode() {
		return (int) cPtr;
	}
	
	public boolean isCacheExpired() {
		return SwigContentEngineJNI.SectionManager_isCacheExpired(cPtr, this);
	}
	
	/**
	 * The three overloads each call a separate native entry point, chosen by how many strings are
	 * supplied.
	 */
	public void loadSections() {
		SwigContentEngineJNI.SectionManager_loadSections__SWIG_0(cPtr, this);
	}
	
	public void loadSections(String url) {
		SwigContentEngineJNI.SectionManager_loadSections__SWIG_1(cPtr, this, url);
	}
	
	public void loadSections(String url, String baseURL) {
		SwigContentEngineJNI.SectionManager_loadSections__SWIG_2(cPtr, this, url,
				baseURL);
	}
	
	/**
	 * result is sent as its integer code; a null result throws NullPointerException before any
	 * native call is made.
	 */
	public void notifySectionsLoaded(SectionManagerListener.ResultCode result) {
		SwigContentEngineJNI.SectionManager_notifySectionsLoaded(cPtr, this,
				result.swigValue());
	}
	
	/**
	 * Passes the raw data and the base string to native code and returns the native boolean.
	 */
	public boolean parseHomescreen(String data, String base) {
		return SwigContentEngineJNI.SectionManager_parseHomescreen(cPtr, this,
				data, base);
	}
	
	public void removeSectionManagerListener() {
		SwigContentEngineJNI.SectionManager_removeSectionManagerListener(cPtr,
				this);
	}
	
	public void setCacheExpired(boolean expired) {
		SwigContentEngineJNI.SectionManager_setCacheExpired(cPtr, this, expired);
	}
	
	public void setGenerated(String generated) {
		SwigContentEngineJNI.SectionManager_setGenerated(cPtr, this, generated);
	}
	
	public void setRefreshInterval(int interval) {
		SwigContentEngineJNI.SectionManager_setRefreshInterval(cPtr, this,
				interval);
	}
	
	public void set_authentications(SWIGTYPE_p_std__vectorT_Authentication_p_t _authentications) {
		SwigContentEngineJNI.SectionManager__authentications_set(cPtr, this,
				SWIGTYPE_p_std__vectorT_Authentication_p_t
						.getCPtr(_authentications));
	}
	
	public void set_listener(SectionManagerListener _listener) {
		SwigContentEngineJNI.SectionManager__listener_set(cPtr, this,
				SectionManagerListener.getCPtr(_listener), _listener);
	}
	
	public void set_loadingSections(boolean _loadingSections) {
		SwigContentEngineJNI.SectionManager__loadingSections_set(cPtr, this,
				_loadingSections);
	}
	
	public void set_sectionManagerMutex(SWIGTYPE_p_CeMutex _sectionManagerMutex) {
		SwigContentEngineJNI.SectionManager__sectionManagerMutex_set(cPtr, this,
				SWIGTYPE_p_CeMutex.getCPtr(_sectionManagerMutex));
	}
	
	/**
	 * Passes both the address, which is 0 for null, and the Java reference.
	 */
	public void set_sectionPages(VectorSectionPage _sectionPages) {
		SwigContentEngineJNI.SectionManager__sectionPages_set(cPtr, this,
				VectorSectionPage.getCPtr(_sectionPages), _sectionPages);
	}
	
	public void set_status(int _status) {
		SwigContentEngineJNI.SectionManager__status_set(cPtr, this, _status);
	}
	
}
