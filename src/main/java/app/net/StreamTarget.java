/*
 * Transport that presents the packet-based Codec it wraps as a byte stream. Both the listening
 * side and the connecting side are built from the codec's own session or dialer plus a forwarding
 * object. Rewriting, description, identity, hashing and rank are all derived from that codec.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;

public class StreamTarget extends Transport {

	public final Codec source;

	public StreamTarget(Codec next) {
		this(next, null);
	}

	protected StreamTarget(Codec next, ValueMap flags) {
		super(flags);
		this.source = next;
	}

	/**
	 * Applies the rewriter to both the source codec and this target's attributes. When both come
	 * back as the same objects, this instance is returned instead of a new one.
	 */
	public StreamTarget withContext(Rewriter flags) {
		final Codec s2 = flags.rewriteAdj(source);
		ValueMap flags2= flags.rewriteTerm(this);
		if (s2==source&&flags2==attributes)
			return this;
		return new StreamTarget(s2, flags2);
	}

	@Override
	public final Transport withFilter(Rewriter flags) {
		return withContext(flags);
	}

	@Override
	protected XmlElement buildElement(ObjectHashMap attr) {
		// The "stream" element takes attr and then the source codec's attributes.
		XmlElement r=new XmlElement("stream",attr);
		r.setAttributes(source.attributes);
		return r;
	}
	
	@Override
	public final BodyHolder createStream(SocketSystem manager) {
		// Builds the stream from the inside out: a ListenerSocket, a forwarder linking this target
		// to it, a session from the source codec that feeds the forwarder, and finally that
		// session attached to the socket as "basepacket".
		final ListenerSocket connection = new ListenerSocket(manager, this);
		StreamifiedPacketForwarder listener3 = new StreamifiedPacketForwarder(this, connection);
		ListeningSession sess = source.createSession(manager, listener3);
		connection.attachListener(sess, "basepacket", false);
		return connection;
	}

	@Override
	public final Appender transform(Appender channel) {
		// Describes this target as the source's description followed by "[++]".
		return source.transform(channel).appendStringOrNull("[++]");
	}

	@Override
	public final Exchange connect(SocketSystem manager, ProxyConnectInfo uri, OctoBuffer initialData) {
		// Null or empty initial data is passed on as null; otherwise sliceAt(30) of it is passed.
		OctoBuffer additional = initialData!=null&&!initialData.isEmpty()?initialData.sliceAt(30):null;
		if (manager.system.settings.enabled)
			Log.logWithLevel("Connect: "+this, 15, "socksys");
		Exchange hrws = new Exchange(manager, this);
		// The dialer becomes a child of the exchange without being run and is given a
		// PacketStreamConnectTask holding this target, the exchange and the dialer.
		StreamConnector dialer = source.open(manager, uri, additional);
		hrws.addCheckedChildNoRun(dialer);
		dialer.addRunnable(new PacketStreamConnectTask(this, hrws, dialer));
		return hrws;
	}


	@Override
	public final boolean isSameKind(Object obj) {
		// Two targets are the same kind exactly when their source codecs are equal, and hashCode
		// likewise depends only on source.
		if (!(obj instanceof StreamTarget))
			return false;
		StreamTarget sp = (StreamTarget) obj;
		return source.equals(sp.source);
	}

	@Override
	public final int hashCode() {
		return source.hashCode()+28839919;
	}

	@Override
	public final AbstractConnectionMethod parent() {
		return source;
	}
	
	@Override
	public final boolean hasUnderlyingFlag() {
		return source.hasUnderlyingFlag();
	}

	@Override
	public final int rank() {
		// Ranks 10 above the wrapped codec.
		return source.rank()+10;
	}
}
