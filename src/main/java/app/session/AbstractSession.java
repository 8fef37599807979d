package app.session;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.collections.ObjectHashMap;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.net.Log;
import app.net.StatusListener;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.protocol.Router;
import app.protocol.ProblemFactory;
import app.protocol.XmlSession;
import app.xml.XmlElement;

/**
 * A SuaSession receives XML messages through an XmlSession and passes them on
 * to its registered handlers.
 */
public abstract class AbstractSession extends Operation implements Router {
	/**
	 * When null, statusupdate messages are still consumed by handleStatusUpdate but their permille
	 * is ignored.
	 */
	public StatusListener permilleListener;
	
	/**
	 * The url of the stream.
	 */
	protected final String url;
	private final XmlSession owner;
	private ObjectSet handlerQueue;
	
	/**
	 * A cached value of "ses" + owner.
	 */
	private final String tag;

	private RingDeque pendingQueue;
	
	/**
	 * Stays -1 until the first flushPending call made while isReadyToSend() is true.
	 */
	private long startTime = -1;

	/**
	 * Attributes added to messages sent with sendWithInfo.
	 */
	private final ObjectHashMap sessionInfo = new ObjectHashMap();

	/**
	 * 
	 * @param url The URL of the stream; a leading "prirono://" and any query are stripped.
	 * @param context The component this session runs in.
	 * @param owner The protocol session messages are exchanged over.
	 */
	public AbstractSession(String url, SyncTSComponent context, XmlSession owner) {
		super(context);
		int prot = 0;
		
		if(url.toLowerCase().startsWith("prirono://")){
			// length of "prirono://"
			prot = 12;
		}
		int offset = url.indexOf("?");
		
		// With no scheme and no query, the string passed in is kept as is.
		if (prot == 0 && offset == -1) {
			this.url = url;
		} else if (offset == -1) {
			this.url = url.substring(prot);
		} else {
			this.url = url.substring(prot, offset);
		}
		this.owner = owner;
		this.addChild(this.owner);
		this.handlerQueue = new ObjectSet();
		// The session starts as the owner's only listener. addHandler with takesAllInput replaces
		// it until the returned runnable runs.
		this.owner.setListener(this);
		
		this.tag = "ses" + owner.toString();
		
		this.addRunnable(new ShutdownLogTask(this));
	}

	static String getTag(AbstractSession session) {
		return session.tag;
	}

	static XmlSession getOwner(AbstractSession session) {
		return session.owner;
	}

	static ObjectSet getQueue(AbstractSession session) {
		return session.handlerQueue;
	}
	
	/**
	 * Subclasses use this method to register message handlers.
	 * 
	 * If the handler should be the only receiver of messages until removed, use
	 * takesAllInput = true.
	 * 
	 * Returns a runnable which when run removes the handler.
	 */
	protected final Runnable createTask(Router mh, boolean takesAllInput) {
		// A handler that takes all input bypasses the handler queue, handleStatusUpdate and
		// handleMessage until it is removed.
		if (takesAllInput) {
			Log.logWithLevel("XmlReceiver is taking all input.",
					15, tag);
			this.owner.setListener(mh);
		} else {
			this.handlerQueue.add(mh);
		}
		return new ReceiverUpdateTask(this, takesAllInput, mh);
	}
	
	/**
	 * Tries to report an error to the client through a server message.
	 * 
	 * text: The message text.
	 */
	protected final void reportError(String text) {
		this.shutdownWithReason(ProblemFactory.protocolFault(text));
	}

	/**
	 * Dispatcher for received messages.
	 */
	@Override
	public final void route(XmlElement xml) {
		// Handlers run in array order. The first one that sets "hasBeenHandled" to true stops all
		// later handlers and the fallback below.
		Object[] handlers = this.handlerQueue.toArray();
		
		for (int i = 0; i < handlers.length; i++) {
			((Router)handlers[i]).route(xml);
			
			// The check ignores case. A missing attribute counts as not handled.
			if (xml.getAttribute("hasBeenHandled",
					"").equalsIgnoreCase("true")) {
				return;
			}
		}
		
		// A statusupdate message never reaches handleMessage.
		if (!this.handleStatusUpdate(xml)) {
			this.handleMessage(xml);
		}
	}
	
	/**
	 * Sends an XML message to the server.
	 *  
	 * message: The message to send.
	 */
	protected final void dispatchMessage(XmlElement message) {
		this.owner.send(message);
	}
	
	/**
	 * Sends an XML message to the server with the session info attributes
	 * added.
	 *  
	 * message: The message to send.
	 */
	protected final void sendWithInfo(XmlElement message) {
		// The attributes are set on the caller's message object, so it keeps them after sending.
		message.setAttributes(this.sessionInfo);
		this.owner.send(message);
	}
	
	/**
	 * Called by handle(XmlElement) after all handlers have passed on the message.
	 * 
	 * Checks if we have received a statusupdate message and processes it if so.
	 * 
	 * Returns true if we handled the message.
	 */
	protected final boolean handleStatusUpdate(XmlElement message) {
		if (!message.getAttribute("cmd", "")
				.equals("statusupdate")) {
			return false;
		}
		
		if (this.permilleListener != null) {
			try {
				this.permilleListener.onStatus(
						ConfigParser.parseInt(
								message.getAttributeValue(
										"permille")));
			} catch (ChainedException ex) {
				// A bad permille is reported to the server, and the message still counts as
				// handled.
				this.reportError("Could not get permille from statusupdate: "
						+ message.toXml());
			}
		}
		
		return true;
	}

	/**
	 * Called by handle(XmlElement) after XmlReceivers have been updated, if the
	 * message has not been handled.
	 * 
	 * This method should process the message somehow or drop it.
	 */
	protected abstract void handleMessage(XmlElement message);
	
	/**
	 * The function most used to determine whether we should send a message
	 * immediately or queue it.
	 */
	public abstract boolean isReadyToSend();

	/**
	 * Executes queued messages.
	 */
	protected final void flushPending() {
		// Nothing runs while inactive, and queued entries wait for a later call.
		if (!this.isReadyToSend()) {
			return;
		}
		
		// Recorded once, on the first active flush, even when nothing is queued.
		if (this.startTime == -1) {
			this.startTime = this.context.currentMillis();
		}
		
		if (this.pendingQueue == null || this.pendingQueue.isEmpty()) {
			return;
		}
		
		// detach the queue before running its entries
		RingDeque oldQueue = this.pendingQueue;
		this.pendingQueue = null;
		
		// Entries run in the order they were queued, starting at index 0.
		for (int i = 0; i < oldQueue.size(); i++) {
			((Runnable)oldQueue.get(i)).run();
		}
	}
	
	@Override
	public String toString() {
		return this.owner.toString();
	}
}
