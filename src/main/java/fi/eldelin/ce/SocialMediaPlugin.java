/*
 * Wraps a native social media plugin: the login procedure is begun by startLogin and completed by
 * finalizeLogin, and the plugin then sends comments, statuses and recommendations and fetches
 * messages and recommendations. Each method forwards the subclass pointer cPtr, while the base
 * Plugin keeps its own upcast pointer; delete releases the two in turn. Overloads that drop the
 * trailing previous or page arguments call separate native entry points, so the values used for
 * those arguments are chosen on the native side.
 */
package fi.eldelin.ce;

/**
 * Plugin for Social Media feeds
 */
public class SocialMediaPlugin extends Plugin {
	private long cPtr;

	/**
	 * The native pointer is converted to its Plugin base pointer for the superclass, while the
	 * original stays in cPtr for the calls made here.
	 */
	protected SocialMediaPlugin(long cPtr, boolean cMemoryOwn) {
		super(SwigContentEngineJNI.SWIGSocialMediaPluginUpcast(cPtr), cMemoryOwn);
		this.cPtr = cPtr;
	}

	protected static long getCPtr(SocialMediaPlugin obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}

	/**
	 * Both the listener's pointer and the Java object are passed; removal goes through
	 * removeSocialMediaPluginListener with the same object.
	 */
	public void addSocialMediaPluginListener(SocialMediaPluginListener listener) {
		SwigContentEngineJNI.SocialMediaPlugin_addSocialMediaPluginListener(cPtr, this, SocialMediaPluginListener.getCPtr(listener), listener);
	}

	@Override
	public boolean configure(SWIGTYPE_p_CeProperties properties) {
		return SwigContentEngineJNI.SocialMediaPlugin_configure(cPtr, this, SWIGTYPE_p_CeProperties.getCPtr(properties));
	}

	/**
	 * Frees the native plugin only while ownsNative is set, clearing the flag before the call so a
	 * repeat call or finalize cannot free it twice, then zeroes cPtr and lets super.delete handle
	 * the base pointer.
	 */
	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			if (ownsNative) {
				ownsNative = false;
				SwigContentEngineJNI.delete_SocialMediaPlugin(cPtr);
			}
			cPtr = 0;
		}
		super.delete();
	}

	public void doCurrentUserLogout(boolean blocking) {
		SwigContentEngineJNI.SocialMediaPlugin_doCurrentUserLogout(cPtr, this, blocking);
	}

	@Override
	public boolean equals(Object comp) {
		if (! (comp instanceof SocialMediaPlugin)) { return false; }
		return ((SocialMediaPlugin) comp).cPtr == cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Finalize the login procedure
	 * @param token the String containing the token obtained from the login procedure
	 */
	public boolean finalizeLogin(String token) {  
		return SwigContentEngineJNI.SocialMediaPlugin_finalizeLogin(cPtr, this, token);
	}

	/**
	 * Shortest overload: previous and page are left to the native side, and content is passed as
	 * both its pointer and the Java object.
	 */
	public int getRecommendationsCountForContent(AvContent content) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContent__SWIG_2(cPtr, this, AvContent.getCPtr(content), content);
	}

	public int getRecommendationsCountForContent(AvContent content, boolean previous) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContent__SWIG_1(cPtr, this, AvContent.getCPtr(content), content, previous);
	}

	public int getRecommendationsCountForContent(AvContent content, boolean previous, String page) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContent__SWIG_0(cPtr, this, AvContent.getCPtr(content), content, previous, page);
	}

	/**
	 * type.swigValue() turns the enum into the integer the native side expects, so a null type
	 * throws NullPointerException before any native call.
	 */
	public int getRecommendationsCountForContentType(AvContent.AvType type) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_2(cPtr, this, type.swigValue());
	}

	public int getRecommendationsCountForContentType(AvContent.AvType type, boolean previous) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_1(cPtr, this, type.swigValue(), previous);
	}

	public int getRecommendationsCountForContentType(AvContent.AvType type, boolean previous, String page) {  
		return SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsCountForContentType__SWIG_0(cPtr, this, type.swigValue(), previous, page);
	}

	public VectorRecommender getRecommendationsForContent(AvContent content) {  
		// Each returned VectorRecommender owns its native vector, so its delete or finalization
		// frees it.
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContent__SWIG_2(cPtr, this, AvContent.getCPtr(content), content), true);
	}

	public VectorRecommender getRecommendationsForContent(AvContent content, boolean previous) {  
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContent__SWIG_1(cPtr, this, AvContent.getCPtr(content), content, previous), true);
	}

	public VectorRecommender getRecommendationsForContent(AvContent content, boolean previous, String page) {  
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContent__SWIG_0(cPtr, this, AvContent.getCPtr(content), content, previous, page), true);
	}

	public VectorRecommender getRecommendationsForContentType(AvContent.AvType type) {  
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContentType__SWIG_2(cPtr, this, type.swigValue()), true);
	}

	public VectorRecommender getRecommendationsForContentType(AvContent.AvType type, boolean previous) {  
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContentType__SWIG_1(cPtr, this, type.swigValue(), previous), true);
	}

	public VectorRecommender getRecommendationsForContentType(AvContent.AvType type, boolean previous, String page) {  
		return new VectorRecommender(SwigContentEngineJNI.SocialMediaPlugin_getRecommendationsForContentType__SWIG_0(cPtr, this, type.swigValue(), previous, page), true);
	}

	@Override
	public Plugin.PluginType getType() {
		// The native integer is mapped back to a PluginType through swigToEnum.
		return Plugin.PluginType.swigToEnum(SwigContentEngineJNI.SocialMediaPlugin_getType(cPtr, this));
	}

	public String getUserId() {
		return SwigContentEngineJNI.SocialMediaPlugin_getUserId(cPtr, this);
	}

	public String getUserImage() {
		return SwigContentEngineJNI.SocialMediaPlugin_getUserImage(cPtr, this);
	}

	public String getUserName() {
		return SwigContentEngineJNI.SocialMediaPlugin_getUserName(cPtr, this);
	}

	@Override
	public int hashCode() {
		// The hash is the low 32 bits of the pointer, which keeps it consistent with equals
		// comparing pointers; for example, a pointer of 0x100000010 hashes to 16.
		return (int) cPtr;
	}

	public boolean isLoggedIn() {
		return SwigContentEngineJNI.SocialMediaPlugin_isLoggedIn(cPtr, this);
	}

	public VectorMessage receiveMessages() {
		// The received messages come back in a vector owned by the returned wrapper.
		return new VectorMessage(SwigContentEngineJNI.SocialMediaPlugin_receiveMessages(cPtr, this), true);
	}

	public boolean receiveRecommendations() {  
		return SwigContentEngineJNI.SocialMediaPlugin_receiveRecommendations__SWIG_1(cPtr, this);
	}

	public boolean receiveRecommendations(String page) {  
		// The page string is handed to the native fetch, while the no-argument form leaves the
		// page to the native side.
		return SwigContentEngineJNI.SocialMediaPlugin_receiveRecommendations__SWIG_0(cPtr, this, page);
	}

	public void removeSocialMediaPluginListener(SocialMediaPluginListener listener) {
		SwigContentEngineJNI.SocialMediaPlugin_removeSocialMediaPluginListener(cPtr, this, SocialMediaPluginListener.getCPtr(listener), listener);
	}

	public boolean sendComment(Message msg) {
		return SwigContentEngineJNI.SocialMediaPlugin_sendComment(cPtr, this, Message.getCPtr(msg), msg);
	}

	public boolean sendRecommendation(AvContent content) {  
		return SwigContentEngineJNI.SocialMediaPlugin_sendRecommendation__SWIG_1(cPtr, this, AvContent.getCPtr(content), content);
	}

	public boolean sendRecommendation(AvContent content, String page) {  
		return SwigContentEngineJNI.SocialMediaPlugin_sendRecommendation__SWIG_0(cPtr, this, AvContent.getCPtr(content), content, page);
	}

	public boolean sendStatus(Message msg) {
		return SwigContentEngineJNI.SocialMediaPlugin_sendStatus(cPtr, this, Message.getCPtr(msg), msg);
	}

	/**
	 * Start the login procedure
	 * @param URL the String with the URL for the login procedure
	 */
	public boolean startLogin(String URL) {
		return SwigContentEngineJNI.SocialMediaPlugin_startLogin(cPtr, this, URL);
	}

}
