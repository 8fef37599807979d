/*
 * Connection method for an address that cannot be used. The constructor is private, so the shared
 * NULL_PACKET is the only instance. Opening it yields a connector created with code 40003, and
 * listening yields a session with code 40106. Options are ignored, it has no parent, its rank is
 * 1000 and its method mask is empty. The name is written both as a why attribute in its XML
 * element and in parentheses in its text form.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;

public final class NullAddress extends Codec {
	public static final Codec NULL_PACKET = new NullAddress("null-packet");
	final String name;

	private NullAddress(String name) {
		super(null);
		this.name = name;
	}

	@Override
	public final Codec withOptions(Rewriter rewriter) {
		return this;
	}

	@Override
	public final StreamConnector open(SocketSystem sys, ProxyConnectInfo argument, OctoBuffer data) {
		return StreamConnector.create(sys, this, 40003);
	}

	@Override
	protected final XmlElement buildElement(ObjectHashMap target) {
		if(this.name != "") {
			target.put("why", this.name);
		}
		return new XmlElement("unknown", target);
	}

	@Override
	public final Appender transform(Appender sb) {
		return sb.appendChar('(').appendStringOrNull(this.name).appendChar(')');
	}

	@Override
	public final ListeningSession createSession(SocketSystem sys) {
		return Listener.listen(sys.settings, this, "Null address", 40106);
	}

	@Override
	protected final boolean isSameKind(Object object) {
		return object == this;
	}

	@Override
	public final int rank() {
		// A fixed rank of 1000 for every use of this address.
		return 1000;
	}

	@Override
	public final int underlyingMethodMask() {
		return 0;
	}

	@Override
	public final int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public final AbstractConnectionMethod parent() {
		return null;
	}
}
