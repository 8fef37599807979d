/*
 * Base for proxy configurations built on an XML element, which also decides equality and the hash.
 * Subclasses map a single address to connection info through resolve. resolveChain applies resolve
 * to each child of a composite address and folds the results into one answer.
 */
package app.net;

import app.net.Log;
import app.xml.ElementSupplier;
import app.xml.XmlElement;

public abstract class ProxyConfig implements ElementSupplier {

	@Override
	public abstract XmlElement getElement();

	public abstract ProxyConnectInfo resolve(AbstractConnectionMethod address);

	/**
	 * An empty child array keeps both flags true and gives null. Example: [DIRECT, DIRECT] gives
	 * DIRECT, while [DIRECT, null] builds a composite holding both entries. A leaf whose method
	 * mask is 1024 is connected directly; any other leaf is logged and gives null.
	 */
	final ProxyConnectInfo resolveChain(AbstractConnectionMethod address) {
		final ProxyConnectInfo owner;
		final AbstractConnectionMethod[] subaddrs = address.children();
		if (subaddrs != null) {
			final ProxyConnectInfo[] subs = new ProxyConnectInfo[subaddrs.length];
			boolean forall_null = true;
			boolean forall_direct = true;
			for (int i = 0; i < subaddrs.length; ++i) {
				final ProxyConnectInfo info = resolve(subaddrs[i]);
				subs[i] = info;
				if (info != null) {
					forall_null = false;
				}
				if (info != ProxyConnectInfo.DIRECT) {
					forall_direct = false;
				}
			}
			if (forall_null) {
				owner = null;
			} else if (forall_direct) {
				owner = ProxyConnectInfo.DIRECT;
			} else {
				owner = new ProxyConnectInfo(subs);
			}
		} else if (address.underlyingMethodMask() == 1024) {
			owner = ProxyConnectInfo.DIRECT;
		} else {
			Log.logWithLevel(new StringBuilder("Don't know how to connect to ").append(address).toString(), 12, "pe.PxRslt");
			owner = null;
		}
		return owner;
	}

	public abstract boolean isDirect();

	public abstract int getPriority();

	public abstract boolean isEnabled();

	/**
	 * The largest datagram the route carries: 1472 bytes, an Ethernet MTU of 1500 less the IPv4 and
	 * UDP headers. Nothing in the code gives a route its own limit.
	 */
	public int maxPacketSize() {
		return 1472;
	}

	protected final int computeHash() {
		return this.getElement().hashCode() ^ 0x1e739bbb;
	}

	@Override
	public final boolean equals(Object o) {
		// Two configurations are equal when NODE_ORDER.hash returns 0 for their elements.
		return o instanceof ProxyConfig && XmlElement.NODE_ORDER.hash(this.getElement(), ((ProxyConfig) o).getElement()) == 0;
	}

}
