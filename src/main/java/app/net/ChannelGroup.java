/*
 * Config source built around a single XML element: the settings are the element itself, and the
 * only endpoint is an OptRecord made from that element plus the proxy and flags given to the
 * constructor.
 */
package app.net;

import app.xml.XmlElement;
import app.xml.XmlNode;

public final class ChannelGroup implements ConfigSource {
	private final XmlElement element;
	final OptRecord optRecord;

	ChannelGroup(
			XmlElement element,
			Endpoint proxy,
			boolean proxyRequested,
			boolean httpChecked
			) {
		this.element = element;
		this.optRecord = new OptRecord(element, proxy, proxyRequested, httpChecked);
	}

	@Override
	public final ProxyOptions[] getEndpoints() {
		return new ProxyOptions[]{ optRecord };
	}

	@Override
	public final XmlNode getSettings() {
		return this.element;
	}
}
