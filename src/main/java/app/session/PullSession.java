/*
 * Opens a pull stream session. onOperationStart sends an open command with protocol2=true, the
 * unexpanded link, an optional variant, the extra options as attributes and an extralinkoptions
 * child; route then waits for isopen. An isopen with protocol2=true stores the auth id and ends
 * the operation with code 40001; without it the operation fails with a protocol error. Other
 * messages arriving meanwhile are offered to the parent's handleStatusUpdate. isOpen and getAuthId
 * expose the auth id only after shutdown.
 */
package app.session;

import app.net.Log;
import app.xml.XmlElement;
import app.operation.Operation;
import app.protocol.Router;
import app.protocol.ProblemFactory;
import app.collections.BidirectionalValueIterator;
import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.collections.ValueMap;

public final class PullSession extends Operation implements Router
{
	private final String unexpandedLink;
	private final String variant;
	private String authId = null;
	private PullStreamSession parent;
	private final String logTag;
	/**
	 * Starts with an optional statid attribute, collects every addLinkOptions entry, and is sent
	 * as the extralinkoptions child of open.
	 */
	private final XmlElement linkOptions;
	
	private final ObjectHashMap extraOptions = new ObjectHashMap();
	
	public PullSession(PullStreamSession parent, String unexpandedLink, String variant, String statId) {
		super(parent.context);
		this.parent = parent;
		this.variant = variant;
		this.unexpandedLink = unexpandedLink;
		logTag = parent.tag + "-opn";
		
		linkOptions = new XmlElement("extralinkoptions");
		if(statId != null)
			linkOptions.setAttribute("statid", statId);
	}
	
	/** We send this options in the open command of this pull session. **/
	public final void addExtraParams(ObjectHashMap extraOptions) {
		// Only options added before start are sent, since onOperationStart reads them once when
		// building open.
		if(extraOptions != null)
			this.extraOptions.putAll(extraOptions);
	}
	
	public final void addLinkOptions(ValueMap linkOptions) {
		// A name given twice keeps the last value, as each entry overwrites the attribute.
		if(linkOptions != null)
		{
			ValueIterator it = linkOptions.keyIterator();
			while(it.hasNext())
			{
				String name = (String)it.next();
				String value = (String)it.currentValue();
				this.linkOptions.setAttribute(name, value);
			}
		}
	}
	
	@Override
	public final void route(XmlElement msg) {
		// Messages arriving after the open has finished are dropped here.
		if(isShutDown()) {
			Log.logWithLevel("Got xml, but we are shut down.", 15, logTag);
			return;
		}
		
		final String cmd = msg.getAttribute("cmd", "");
		if(cmd.equals("isopen"))
		{
			Log.logWithLevel("Pull session got isopen cmd.", 15, logTag);
			// Stays null when isopen has no authid, so isOpen is then false even after a
			// successful shutdown.
			authId = msg.getAttribute("authid", (String)null);
			String protocol2Str = msg.getAttribute("protocol2", "false");
			boolean protocol2 = protocol2Str.equalsIgnoreCase("true");
			if(protocol2)
				shutdownWithCode(40001);
			else {
				shutdownWithReason(ProblemFactory.protocolError("isopen had no protocol2=true attribute"));
				return;
			}
		}
		else {
			if(!parent.handleStatusUpdate(msg))
				Log.logWithLevel(parent + "got cmd " + cmd + " while waiting for isopen", 15, logTag);
		}
	}
	
	public final boolean isOpen() {
		return isShutDown() && authId != null;
	}
	/**
	 * Returns null unless shut down.
	 * @return
	 */
	public final String getAuthId() {
		return isShutDown() ? authId : null;
	}

	@Override
	protected final void onOperationStart() {
		Log.logWithLevel("Pull session open message is taking all xml input for the session.", 15, logTag);
		
		addRunnable(parent.createTask(this, true));
		
		XmlElement e = new XmlElement("e");
		e.setAttribute("cmd", "open");
		e.setAttribute("type", "pull");
		e.setAttribute("protocol2", "true");
		e.setAttribute("unexpandedoctolink", unexpandedLink);
		e.setAttribute("externalplayer", "false");
		if(variant != null)
			e.setAttribute("variant", variant);
		
		BidirectionalValueIterator it = extraOptions.entrySet();
		while(it.hasNext())
			e.setAttribute((String)it.next(), (String)it.currentValue());
		
		e.addChild(linkOptions);
		
		parent.sendWithInfo(e);
	}
}
