/*
 * Wraps a native handler for social media replies. parseResponse and parseErrors turn a response
 * string from a sender into a Message, and sendMessageToListeners passes a message to a native
 * list of listeners. It keeps a raw pointer and an ownership flag, and delete releases the native
 * object at most once.
 */
package fi.eldelin.ce;

public class SocialMediaMessageHandler {
	private long cPtr;
	protected boolean memOwn;

	protected SocialMediaMessageHandler(long cPtr, boolean cMemoryOwn) {
		memOwn = cMemoryOwn;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(SocialMediaMessageHandler obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}

	public boolean NotifyParent() {
		return SwigContentEngineJNI.SocialMediaMessageHandler_NotifyParent(cPtr, this);
	}

	/**
	 * Clearing memOwn before the native delete and zeroing cPtr make a second call, including the
	 * one from finalize, do nothing.
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (memOwn) {
				memOwn = false;
				SwigContentEngineJNI.delete_SocialMediaMessageHandler(cPtr);
			}
			cPtr = 0;
		}
	}

	@Override
	public boolean equals(Object comp) {
		if (! (comp instanceof SocialMediaMessageHandler)) { return false; }
		return ((SocialMediaMessageHandler) comp).cPtr == cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public boolean hasParentNotificationData() {
		return SwigContentEngineJNI.SocialMediaMessageHandler_hasParentNotificationData(cPtr, this);
	}

	@Override
	public int hashCode() {
		return (int) cPtr;
	}

	public Message parseErrors(String response, String sender) {
		// The Message wraps the native result without owning it, so dropping it never frees the
		// native message; a zero pointer comes back as null.
		long cPtr = SwigContentEngineJNI.SocialMediaMessageHandler_parseErrors(this.cPtr, this, response, sender);
		return cPtr == 0 ? null : new Message(cPtr, false);
	}

	public Message parseResponse(String response, String sender) {
		long cPtr = SwigContentEngineJNI.SocialMediaMessageHandler_parseResponse(this.cPtr, this, response, sender);
		return cPtr == 0 ? null : new Message(cPtr, false);
	}

	public void sendMessageToListeners(Message msg, SWIGTYPE_p_std__vectorT_SocialMediaPluginListener_p_t listeners) {
		SwigContentEngineJNI.SocialMediaMessageHandler_sendMessageToListeners(cPtr, this, Message.getCPtr(msg), msg, SWIGTYPE_p_std__vectorT_SocialMediaPluginListener_p_t.getCPtr(listeners));
	}

}
