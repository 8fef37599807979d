package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlNode;

/**
 * Settings of a socket system, read from the client configuration: the debug-log switch,
 * address translation (natconfig), the named local networks (pnet name to IP), the source address
 * and the UDP ports to bind or avoid.
 */
public final class SocksConfig {

	/** Logs socket-system activity (connects, listens, dropped datagrams). */
	public final boolean enabled;
	/** Sends of octostreams are handed to the logger component rather than done inline. */
	public final boolean deferred;
	public final IpAddress srcAddress;
	public final NatConfig addressResolver;
	public final ObjectHashMap pnetAddresses;
	/** UDP ports to bind, tried in order. */
	public final int[] ports;
	/** UDP ports on the best local address that get a one-day idle timeout. */
	public final int[] blockedPorts;
	/** Local name, key and peers of the P2P socket handler. */
	private final IntercomConfig handlerConfig;
	/** The keys and certificates of the "sslconfig" section, for SSL transports. */
	public final SslConfigManager configManager;

	/** Default settings. */
	SocksConfig(byte unused) {
		enabled = false;
		deferred = false;
		srcAddress = IpAddress.ANY_V4;
		addressResolver = new NatConfig();
		pnetAddresses = new ObjectHashMap();
		ports = new int[0];
		blockedPorts = new int[0];
		handlerConfig = new IntercomConfig();
		configManager = new SslConfigManager();
	}

	/**
	 * @param hasPeerProvider with peers, UDP binds to any port unless ports are configured
	 */
	SocksConfig(XmlNode node, boolean hasPeerProvider) throws ChainedException {
		enabled = ConfigParser.getBoolOrDefault(node, "DebugSockets", false);
		deferred = ConfigParser.getBoolOrDefault(node, "DeferredSend", false);
		IpAddress src = ConfigParser.getAddressOrNull(node, "SourceAddress");
		srcAddress = src != null ? src : IpAddress.ANY_V4;
		addressResolver = new NatConfig(node);
		pnetAddresses = new ObjectHashMap();
		ElementIterator it = node.childrenNamed("pnet").iterator();
		while (it.hasNext()) {
			XmlNode pnet = (XmlNode) it.next();
			pnetAddresses.put(pnet.getAttributeValue("name"), ConfigParser.getAddress(pnet, "ip"));
		}
		int[] configured = parsePorts(ConfigParser.getString(node, "UdpPorts"));
		ports = configured != null ? configured : (hasPeerProvider ? new int[] { 0 } : new int[0]);
		int[] blocked = parsePorts(ConfigParser.getString(node, "BlockedUdpPorts"));
		blockedPorts = blocked != null ? blocked : new int[0];
		handlerConfig = new IntercomConfig(node);
		configManager = new SslConfigManager(node);
	}

	static IntercomConfig getHandlerConfig(SocksConfig config) {
		return config.handlerConfig;
	}

	/** "5000,5001" gives {5000, 5001}; null gives null. */
	private static int[] parsePorts(String list) throws ChainedException {
		if (list == null) {
			return null;
		}
		String[] parts = list.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = ConfigParser.parseInt(parts[i].trim());
		}
		return result;
	}
}
