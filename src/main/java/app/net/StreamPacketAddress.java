package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.operation.Outcome;
import app.xml.XmlElement;

/**
 * Packets carried over a stream transport, each one framed by a length prefix. The counterpart of
 * StreamTarget, which carries a stream over packets.
 */
public final class StreamPacketAddress extends Codec {

	public final Transport target;

	public StreamPacketAddress(Transport target) {
		this(target, null);
	}

	private StreamPacketAddress(Transport target, ValueMap attributes) {
		super(attributes);
		this.target = target;
	}

	/**
	 * The packet socket over a connected stream. Its ends are the stream's own ends seen as
	 * packet addresses.
	 */
	static DualEndpoint createResult(StreamPacketAddress owner, Channel stream) {
		return new StreamPacketSocket(new LengthPrefixCodec(), stream,
				new StreamPacketAddress(stream.getLocalEnd(), owner.attributes),
				new StreamPacketAddress(stream.getRemoteEnd(), owner.attributes));
	}

	@Override
	public final Codec withOptions(Rewriter rewriter) {
		final Transport t = rewriter.rewriteFlow(target);
		final ValueMap a = rewriter.rewriteTerm(this);
		if (t == target && a == attributes)
			return this;
		return new StreamPacketAddress(t, a);
	}

	/**
	 * Connects the stream; the connector completes with a packet socket over it. Ending the
	 * connector first stops the stream connection.
	 */
	@Override
	public final StreamConnector open(SocketSystem system, ProxyConnectInfo proxy, OctoBuffer data) {
		final StreamConnector connector = new StreamConnector(system, this);
		final Exchange exchange = target.connect(system, proxy, data);
		final Runnable stopExchange = exchange.resultTask(Outcome.neverMind);
		connector.addRunnable(stopExchange);
		exchange.setListener(new ConnectCompletionListener(this, connector, stopExchange));
		return connector;
	}

	@Override
	public final ListeningSession createSession(SocketSystem system) {
		return new StreamListener(this, system);
	}

	@Override
	protected final XmlElement buildElement(ObjectHashMap attr) {
		XmlElement r = new XmlElement("streampacket", attr);
		r.setAttributes(target.attributes);
		return r;
	}

	@Override
	public final Appender transform(Appender out) {
		return target.transform(out).appendStringOrNull("[pk]");
	}

	@Override
	protected final boolean isSameKind(Object obj) {
		return obj instanceof StreamPacketAddress && target.equals(((StreamPacketAddress) obj).target);
	}

	@Override
	public final int hashCode() {
		return target.hashCode() + 7340033;
	}

	@Override
	public final AbstractConnectionMethod parent() {
		return target;
	}

	@Override
	public final boolean hasUnderlyingFlag() {
		return target.hasUnderlyingFlag();
	}

	/** Ranks 10 above its stream, as StreamTarget does above its packets. */
	@Override
	public final int rank() {
		return target.rank() + 10;
	}
}
