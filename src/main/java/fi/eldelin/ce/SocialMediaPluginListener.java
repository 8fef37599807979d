/*
 * Wraps a native social media listener that Java subclasses can extend. The public constructors
 * create the native object and connect it as a director, so native code calling a listener method
 * reaches the Java override. Each notify method, getAvType, setAvType and obtainUserAuthorization
 * checks whether this object is exactly SocialMediaPluginListener: if so it uses the normal native
 * entry point, and otherwise it uses the explicit base entry point. Ownership of the native object
 * moves between Java and native code through swigReleaseOwnership and swigTakeOwnership, and
 * delete frees it only while ownsNative is set.
 */
package fi.eldelin.ce;

/**
 * Listener for SocialMediaPlugins, it is an extension of PluginListener
 */
public class SocialMediaPluginListener extends PluginListener {
	private long cPtr;

	protected SocialMediaPluginListener(long cPtr, boolean cMemoryOwn) {
		super(SwigContentEngineJNI.SWIGSocialMediaPluginListenerUpcast(cPtr), cMemoryOwn);
		this.cPtr = cPtr;
	}

	protected static long getCPtr(SocialMediaPluginListener obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}

	@Override
	public synchronized void delete() {
		// Clearing ownsNative before the native delete and zeroing cPtr mean repeat calls,
		// including from finalize, never free twice; super.delete then handles the base pointer.
		if (cPtr != 0) {
			if (ownsNative) {
				ownsNative = false;
				SwigContentEngineJNI.delete_SocialMediaPluginListener(cPtr);
			}
			cPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object comp) {
		if (! (comp instanceof SocialMediaPluginListener)) { return false; }
		return ((SocialMediaPluginListener) comp).cPtr == cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public AvContent.AvType getAvType() {
		// For a subclass the explicit variant runs the native base implementation instead of
		// dispatching virtually; a virtual call would route back through the director to the Java
		// override and recurse.
		return (getClass() == SocialMediaPluginListener.class) ? AvContent.AvType.swigToEnum(SwigContentEngineJNI.SocialMediaPluginListener_getAvType(cPtr, this)) : AvContent.AvType.swigToEnum(SwigContentEngineJNI.SocialMediaPluginListener_getAvTypeSwigExplicitSocialMediaPluginListener(cPtr, this));
	}

	@Override
	public int hashCode() {
		return (int) cPtr;
	}

	public void notifyLoginFirstStepCompleted(Plugin plugin, String URL, boolean success) {  
		// Same dispatch rule as getAvType: a subclass override receives native notifications, and
		// calling super from it reaches the native base behaviour.
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyLoginFirstStepCompleted(cPtr, this, Plugin.getCPtr(plugin), plugin, URL, success); else SwigContentEngineJNI.SocialMediaPluginListener_notifyLoginFirstStepCompletedSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, URL, success);
	}

	public void notifyMessagesReceived(Plugin plugin, VectorMessage messages) {  
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyMessagesReceived(cPtr, this, Plugin.getCPtr(plugin), plugin, VectorMessage.getCPtr(messages), messages); else SwigContentEngineJNI.SocialMediaPluginListener_notifyMessagesReceivedSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, VectorMessage.getCPtr(messages), messages);
	}

	public void notifyRecommendationsFetched(Plugin plugin, VectorRecommender recommendations) {  
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyRecommendationsFetched(cPtr, this, Plugin.getCPtr(plugin), plugin, VectorRecommender.getCPtr(recommendations), recommendations); else SwigContentEngineJNI.SocialMediaPluginListener_notifyRecommendationsFetchedSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, VectorRecommender.getCPtr(recommendations), recommendations);
	}

	public void notifyStatusUpdated(Plugin plugin, MessagePostStatus response) {  
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyStatusUpdated(cPtr, this, Plugin.getCPtr(plugin), plugin, MessagePostStatus.getCPtr(response), response); else SwigContentEngineJNI.SocialMediaPluginListener_notifyStatusUpdatedSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, MessagePostStatus.getCPtr(response), response);
	}

	public void notifyUserLoggedIn(Plugin plugin, String userId, String userName) {  
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyUserLoggedIn(cPtr, this, Plugin.getCPtr(plugin), plugin, userId, userName); else SwigContentEngineJNI.SocialMediaPluginListener_notifyUserLoggedInSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, userId, userName);
	}

	public void notifyUserLoggedOut(Plugin plugin, String reason) {  
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_notifyUserLoggedOut(cPtr, this, Plugin.getCPtr(plugin), plugin, reason); else SwigContentEngineJNI.SocialMediaPluginListener_notifyUserLoggedOutSwigExplicitSocialMediaPluginListener(cPtr, this, Plugin.getCPtr(plugin), plugin, reason);
	}

	public String obtainUserAuthorization(String URL) {
		// A Java subclass override answers native authorization requests for the URL; otherwise
		// the native implementation's string is returned.
		return (getClass() == SocialMediaPluginListener.class) ? SwigContentEngineJNI.SocialMediaPluginListener_obtainUserAuthorization(cPtr, this, URL) : SwigContentEngineJNI.SocialMediaPluginListener_obtainUserAuthorizationSwigExplicitSocialMediaPluginListener(cPtr, this, URL);
	}

	public void setAvType(AvContent.AvType type) {
		// type.swigValue() is evaluated first, so a null type throws NullPointerException before
		// reaching native code.
		if (getClass() == SocialMediaPluginListener.class) SwigContentEngineJNI.SocialMediaPluginListener_setAvType(cPtr, this, type.swigValue()); else SwigContentEngineJNI.SocialMediaPluginListener_setAvTypeSwigExplicitSocialMediaPluginListener(cPtr, this, type.swigValue());
	}

	@Override
	protected void swigDirectorDisconnect() {
		// Clearing ownsNative first means the following delete only zeroes cPtr and leaves the
		// native object unfreed.
		ownsNative = false;
		delete();
	}

	@Override
	public void swigReleaseOwnership() {
		// Java stops owning the native object and the native side is told to take it over, so a
		// later delete or finalize will not free it.
		ownsNative = false;
		SwigContentEngineJNI.SocialMediaPluginListener_change_ownership(this, cPtr, false);
	}

	@Override
	public void swigTakeOwnership() {
		ownsNative = true;
		SwigContentEngineJNI.SocialMediaPluginListener_change_ownership(this, cPtr, true);
	}

	public SocialMediaPluginListener(AvContent.AvType type) {
		// The native object is created and owned first; director_connect must follow once cPtr is
		// set, so native calls can reach this Java object.
		this(SwigContentEngineJNI.new_SocialMediaPluginListener__SWIG_0(type.swigValue()), true);
		SwigContentEngineJNI.SocialMediaPluginListener_director_connect(this, cPtr, ownsNative, true);
	}

	public SocialMediaPluginListener() {
		// Creates the native listener without an AvType argument, leaving its value to the native
		// constructor, then connects the director in the same way.
		this(SwigContentEngineJNI.new_SocialMediaPluginListener__SWIG_1(), true);
		SwigContentEngineJNI.SocialMediaPluginListener_director_connect(this, cPtr, ownsNative, true);
	}

}
