/*
 * Turns an XML tree of address elements into an AddressSet of connection-method objects.
 * processElement creates one builder per element, picks a branch by element name and appends the
 * resulting addresses to a deque shared along the recursion; the collect and build helpers recurse
 * into child elements or parse ip, ipp and port attributes. Wrapper elements such as ssl, shaped
 * or prefixstream build their inner addresses first, then wrap each one. errorMode decides whether
 * a failure is thrown (negative) or logged with that value, so buildFromElement stops at the first
 * error while buildAddresses skips bad elements and returns EMPTY if an error still escapes.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.RemovableIterator;
import app.collections.RingDeque;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.StringFormatUtils;
import app.core.TextSource;
import app.xml.XmlElement;
import app.xml.XmlNode;

public final class XmlAddressBuilder {
	/**
	 * Negative means rethrow every error; any other value is passed to Log.logFlagged and
	 * processing continues with the next element.
	 */
	private final int errorMode;

	private final XmlNode element;

	/**
	 * Shared output list; it is null for the temporary split4 builders, which use only helpers
	 * that build their own lists.
	 */
	private final RingDeque addresses;

	private final PropertyResolver resolver;

	private XmlAddressBuilder(int errorMode, XmlNode element, RingDeque addresses) {
		this.errorMode = errorMode;
		this.element = element;
		this.addresses = addresses;
		this.resolver = new PropertyResolver(element);
	}

	public static AddressSet buildAddresses(XmlNode element) {
		try {
			RingDeque addresses = new RingDeque();
			processElement(138, element, addresses);
			return AddressSet.fromAddressList(addresses);
		} catch (ChainedException e) {
			Log.logWithSource(e, "This can't happen!", 5, "xml2addr");
			return AddressSet.EMPTY;
		}
	}

	private static void addElementAddresses(int errorMode, XmlNode element, RingDeque addresses)
			throws ChainedException {
		ElementIterator i = element.getChildren().iterator();
		while (i.hasNext())
			processElement(errorMode, (XmlNode) i.next(), addresses);
	}

	private void handleError(ChainedException e) throws ChainedException {
		if (this.errorMode < 0)
			throw e;
		Log.logFlagged(e.getMessage(), this.errorMode, "xml2addr");
	}

	private void reportError(TextSource source, String message) throws ChainedException {
		handleError(new ChainedException(source, message));
	}

	/**
	 * Each address goes through the property resolver before being stored; a failed resolution is
	 * treated like any other element error.
	 */
	private void addAddress(AbstractConnectionMethod element) throws ChainedException {
		try {
			this.addresses.add(this.resolver.resolveWith(element));
		} catch (ChainedException e) {
			handleError(e);
		}
	}

	/**
	 * Address attributes such as ip, ipp and intercom are allowed only on childless elements.
	 */
	private void checkNoAttributes(String attr) throws ChainedException {
		if (this.element.childCount() != 0)
			raiseAttributeError(attr, "Cannot have " + attr + " attributes in non-empty element");
	}

	private void raiseAttributeError(String attr, String message) throws ChainedException {
		handleError(new ChainedException(this.element, attr, message));
	}

	private void addAddresses(AbstractConnectionMethod[] items) throws ChainedException {
		for (int i = 0; i < items.length; i++)
			addAddress(items[i]);
	}

	/**
	 * Checks ip or ipp first, then intercom, then child elements; with allowEmpty, a childless
	 * element yields null so the HTTP builder can fall back to the host attribute.
	 */
	private Transport[] buildStreamAddresses(boolean allowEmpty) throws ChainedException {
		if (hasIpAttribute())
			return buildTcpAddresses();

		if (this.element.hasAttribute("intercom")) {
			checkNoAttributes("intercom");
			return new Transport[] { new IntercomConnection(this.element.getAttributeValue("intercom")) };
		}

		if ((allowEmpty) && (this.element.childCount() == 0))
			return null;

		return collectStreamAddresses();
	}

	private AbstractRoute[] buildDatagramAddresses() throws ChainedException {
		if (hasIpAttribute())
			return buildUdpAddresses();
		return collectDatagramAddresses();
	}

	private AbstractRoute[] applyPrefix(AbstractRoute[] addresses) throws ChainedException {
		// Absent prefix defaults to -1; zero or negative values are accepted, and each route is
		// wrapped in place in the same array.
		int prefix = ConfigParser.getIntIfPresent(this.element, "prefix", -1);
		if (prefix > 0)
			throw new ChainedException(this.element, "prefix", "Prefix must be negative");
		for (int i = 0; i < addresses.length; i++)
			addresses[i] = new PrefixedSource(prefix, addresses[i]);
		return addresses;
	}

	/**
	 * Strict entry point: a null element yields EMPTY, and the element's children are processed
	 * with errorMode -1, so the first error is thrown.
	 */
	public static AddressSet buildFromElement(XmlNode element) throws ChainedException {
		if (element == null)
			return AddressSet.EMPTY;

		RingDeque addresses = new RingDeque();
		addElementAddresses(-1, element, addresses);
		return AddressSet.fromAddressList(addresses);
	}

	/**
	 * Any error thrown in a branch goes through handleError once, so in lenient mode one bad
	 * element is logged and its siblings still contribute.
	 */
	private static void processElement(int errorMode, XmlNode xmlelement, RingDeque addresses) throws ChainedException {
		XmlAddressBuilder instance = new XmlAddressBuilder(errorMode, xmlelement, addresses);
		try {
			String name = instance.element.getName();
			if (name == "alternatives") {
				addElementAddresses(instance.errorMode, instance.element, instance.addresses);
			} else if (name == "serveraddrs") {
				if (instance.element.hasAttribute("id")) {
					// With an id, every child address is filtered with a binding of that id as the
					// server id; without it the element acts like alternatives.
					RingDeque addrlist = instance.collectChildAddresses();
					ValueBinding binding = new ValueBinding(instance.element.getAttributeValue("id"),
							AddressProperty.SERVER_ID);
					while (!addrlist.isEmpty()) {
						AbstractConnectionMethod addr = (AbstractConnectionMethod) addrlist.removeFirst();
						instance.addresses.add(addr.filter(binding));
					}
				} else
					addElementAddresses(instance.errorMode, instance.element, instance.addresses);
			} else if (name == "stream") {
				instance.addAddresses(instance.collectStreamAddresses());
			} else if (name == "udp") {
				instance.addAddresses(instance.buildUdpAddresses());
			} else if (name == "prefixgram") {
				instance.element.getAttributeValue("prefix");
				instance.addAddresses(instance.applyPrefix(instance.buildDatagramAddresses()));
			} else if (name == "gridgram") {
				AbstractRoute[] routes = instance.buildDatagramAddresses();
				// The threshold defaults to 65533 when the attribute is absent.
				int threshold = ConfigParser.getIntIfPresent(instance.element, "threshold", 65533);
				for (int i = 0; i < routes.length; i++)
					instance.addAddress(new GridgramPacket(threshold, routes[i]));
			} else if (name == "octogram") {
				AbstractRoute[] routes = (instance.hasIpAttribute()) ? instance.applyPrefix(instance.buildUdpAddresses())
						: instance.collectDatagramAddresses();
				instance.addAddresses(instance.applyOctoPort(routes));
			} else if (name == "tcp") {
				instance.addAddresses(instance.buildTcpAddresses());
			} else if (name == "octostream") {
				AbstractRoute[] routes;
				// With octoport, UDP addresses from ip or ipp get the prefix and then the port;
				// otherwise the child datagram addresses are used unchanged.
				if (instance.element.hasAttribute("octoport")) {
					routes = instance.applyOctoPort(instance.applyPrefix(instance.buildUdpAddresses()));
				} else {
					routes = instance.buildDatagramAddresses();
				}
				String protocol = instance.element.getAttributeValue("protocol");
				for (int i = 0; i < routes.length; i++)
					instance.addAddress(new OctostreamProtocol(protocol, routes[i]));
			} else if (name == "prefixstream") {
				Transport[] transports = instance.buildStreamAddresses(false);
				int prefix;
				// "*" is stored as the wildcard value 99999
				if ("*".equals(instance.element.getAttribute("prefix", "")))
					prefix = 99999;
				else {
					prefix = ConfigParser.getRequiredInt(instance.element, "prefix");
					// Accepted range is -32768 to 65535 or the wildcard, so 70000 is rejected
					// while -1 passes.
					if (((prefix > 65535) || (prefix < -32768)) && (prefix != 99999))
						throw new ChainedException(instance.element, "prefix", "Prefix out of range");
				}
				for (int i = 0; i < transports.length; i++)
					transports[i] = new PortEndpoint(prefix, transports[i]);
				instance.addAddresses(transports);
			} else if (name == "split4") {
				ElementIterator rawaddrs = instance.element.getChildren().iterator();
				// Each child is wrapped in a synthetic choose element so it expands like a choose:
				// one address is used directly, several become a ChoiceNode.
				Transport[] substreams = new Transport[rawaddrs.size()];
				for (int i = 0; i < substreams.length; i++) {
					XmlNode child = (XmlNode) rawaddrs.next();
					XmlElement xelt = new XmlElement("choose");
					xelt.addChild(child);
					XmlAddressBuilder choiceAddressBuilder = new XmlAddressBuilder(instance.errorMode, xelt, null);
					Transport[] items = choiceAddressBuilder.collectStreamAddresses();
					if (items.length == 1)
						substreams[i] = items[0];
					else
						substreams[i] = new ChoiceNode(items);
				}
				instance.addAddress(new SplitFlow(substreams));
			} else if (name == "choose") {
				Transport[] items = instance.collectStreamAddresses();
				if (items.length == 1)
					instance.addAddress(items[0]);
				else
					instance.addAddress(new ChoiceNode(items));
			} else if (name == "shaped") {
				Transport[] transports = instance.collectStreamAddresses();
				XmlNode ue = instance.element;
				int maxbitrate = ConfigParser.getIntIfPresent(ue, "maxbitrate", -1);
				int blocksize = ConfigParser.getIntIfPresent(ue, "blocksize", -1);
				int blocktime = ConfigParser.getIntIfPresent(ue, "blocktime", -1);
				int prio = ConfigParser.getIntIfPresent(ue, "prio", -1);
				int reserved = ConfigParser.getIntIfPresent(ue, "reserved", -1);
				FieldBinder binder;
				// Two exclusive forms: prio, reserved and blocktime without maxbitrate or
				// blocksize; or maxbitrate with exactly one of blocksize and blocktime.
				if ((maxbitrate == -1) || (prio != -1) || (reserved != -1)) {
					if ((maxbitrate != -1) || (blocksize != -1) || (prio == -1) || (reserved == -1)
							|| (blocktime == -1))
						throw new ChainedException(ue, "Invalid <shaped> specification: " + maxbitrate + ", "
								+ blocksize + ", " + blocktime + ", " + prio + ", " + reserved);
					int max = ConfigParser.getIntIfPresent(ue, "max", 2147483647);
					String id = ue.getAttribute("id", null);
					binder = new ShapedStreamConfig(prio, reserved, max, blocktime, id);
				} else {
					int blocks;
					// Blocks are maxbitrate divided by 8000, e.g. 20000 gives 2 with a rounding
					// log; values from 1 to 7999 become 1, and 0 gives 0.
					if ((maxbitrate <= 0) || (maxbitrate >= 8000)) {
						blocks = maxbitrate / 8000;
						if (maxbitrate % 8000 != 0)
							Log.logWithLevel("maxbitrate is rounded down to a multiplum of 8000.", 15, "ShStrCnfg");
					} else {
						blocks = 1;
						Log.logWithLevel("maxbitrate is rounded UP to 8000.", 15, "ShStrCnfg");
					}
					if ((blocksize != -1) && (blocktime == -1) && (blocks != 0)) {
						// Slots are blocksize divided by blocks rounded up, e.g. 5 and 2 give 3;
						// zero blocks make this form invalid.
						int slots = (blocksize + blocks - 1) / blocks;
						binder = new AudioCodecSettings(blocks, blocksize, slots, true);
					} else if ((blocksize == -1) && (blocktime != -1)) {
						// The block size is derived from the time, e.g. 2 blocks and blocktime 20
						// give 40.
						binder = new AudioCodecSettings(blocks, blocks * blocktime, blocktime, false);
					} else
						throw new ChainedException(ue, "Invalid <shaped> specification: " + blocks + ", " + blocksize
								+ ", " + blocktime + ", " + prio + ", " + reserved);
				}
				for (int i = 0; i < transports.length; i++)
					instance.addAddress(new ShapedAddress(binder, transports[i]));
			} else if (name == "ssl") {
				Transport[] items = instance.buildStreamAddresses(false);
				String keyAlias = instance.element.getAttributeValue("keyAlias");
				String trustAliases = instance.element.getAttribute("trustAliases", "");
				for (int i = 0; i < items.length; i++)
					instance.addAddress(new SslTransport(items[i], keyAlias, trustAliases));
			} else if (name == "http") {
				instance.addAddresses(instance.buildHttpAddressesFromHost());
			} else if (name == "http10stream") {
				HttpAddress[] addrs = instance.buildHttpAddresses();
				for (int i = 0; i < addrs.length; i++)
					instance.addAddress(new Http10Connector(addrs[i]));
			} else if (name == "httpstream") {
				HttpAddress[] addrs = instance.buildHttpAddresses();
				for (int i = 0; i < addrs.length; i++)
					instance.addAddress(new HttpStreamConnector(addrs[i]));
			} else if (name == "intercom") {
				String peer = instance.element.getAttributeValue("peer");
				String mode = instance.element.getAttribute("mode", null);
				Codec cm = new IntercomAddress(peer);
				// Without mode the address is used as is; mode stream turns it into a stream
				// factory, and any other mode is an error.
				if (mode == null)
					instance.addAddress(cm);
				else if (mode.equals("stream"))
					instance.addAddress(cm.newFactory());
				else
					throw new ChainedException(instance.element, "mode", "Unknown intercom mode");
			} else
				throw new ChainedException(instance.element, "Not a known SocketAddress element");
		} catch (ChainedException e) {
			instance.handleError(e);
		}
	}

	/**
	 * Without root, only child addresses that are HttpAddress are kept, each other one reported
	 * and removed; with root they are built from host and stream attributes.
	 */
	private HttpAddress[] buildHttpAddresses() throws ChainedException {
		if (!this.element.hasAttribute("root")) {
			RingDeque list = collectChildAddresses();
			RemovableIterator i = list.mapIterator();
			while (i.hasNext()) {
				AbstractConnectionMethod elt = (AbstractConnectionMethod) i.next();
				if (!(elt instanceof HttpAddress)) {
					reportError(elt, "This should be an HTTP address but is not");
					i.remove();
				}
			}
			HttpAddress[] addrs = new HttpAddress[list.size()];
			list.copyInto(addrs);
			return addrs;
		}
		HttpAddress[] addrs = buildHttpAddressesFromHost();
		return addrs;
	}

	/**
	 * The port is required unless the attribute is "*"; every route is wrapped in place.
	 */
	private AbstractRoute[] applyOctoPort(AbstractRoute[] addrs) throws ChainedException {
		// "*" is stored as the wildcard value 99999
		int port = "*".equals(this.element.getAttribute("octoport", "")) ? 99999
				: ConfigParser.getRequiredInt(this.element, "octoport");
		for (int i = 0; i < addrs.length; i++)
			addrs[i] = new PortConnector(port, addrs[i]);
		return addrs;
	}

	private AbstractRoute[] collectDatagramAddresses() throws ChainedException {
		RingDeque list = collectChildAddresses();
		RemovableIterator i = list.mapIterator();
		while (i.hasNext()) {
			AbstractConnectionMethod elt = (AbstractConnectionMethod) i.next();
			if (!(elt instanceof AbstractRoute)) {
				reportError(elt, "This should be a datagram address but is not");
				i.remove();
			}
		}
		AbstractRoute[] addrs = new AbstractRoute[list.size()];
		list.copyInto(addrs);
		return addrs;
	}

	private Transport[] collectStreamAddresses() throws ChainedException {
		RingDeque list = collectChildAddresses();
		// Walks from the end so removeAt does not shift entries not yet checked; Codec entries are
		// replaced by their factory, others are reported and dropped.
		int i = list.size() - 1;
		while (i >= 0) {
			AbstractConnectionMethod elt = (AbstractConnectionMethod) list.get(i);
			if (!(elt instanceof Transport))
				if ((elt instanceof Codec))
					list.set(i, ((Codec) elt).newFactory());
				else {
					reportError(elt, "This should be a stream address but is not");
					list.removeAt(i);
				}
			i--;
		}
		Transport[] addrs = new Transport[list.size()];
		list.copyInto(addrs);
		return addrs;
	}

	private RingDeque collectChildAddresses() throws ChainedException {
		RingDeque addrs = new RingDeque();
		addElementAddresses(this.errorMode, this.element, addrs);
		return addrs;
	}

	private AbstractRoute[] buildUdpAddresses() throws ChainedException {
		Endpoint[] sockaddrs = buildSocketAddresses();
		AbstractRoute[] addrs = new AbstractRoute[sockaddrs.length];
		for (int i = 0; i < sockaddrs.length; i++)
			addrs[i] = new UdpEndpoint(sockaddrs[i]);
		return addrs;
	}

	private Transport[] buildTcpAddresses() throws ChainedException {
		boolean reuseAddr = ConfigParser.getBoolIfPresent(this.element, "reuseAddr", false);
		Endpoint[] sockaddrs = buildSocketAddresses();
		Transport[] addrs = new Transport[sockaddrs.length];
		for (int i = 0; i < sockaddrs.length; i++)
			addrs[i] = new TcpAddress(sockaddrs[i], reuseAddr);
		return addrs;
	}

	private boolean hasIpAttribute() throws ChainedException {
		// Also enforces the childless rule, naming ip when both attributes are present.
		if (this.element.hasAttribute("ip") || this.element.hasAttribute("ipp")) {
			checkNoAttributes(this.element.hasAttribute("ip") ? "ip" : "ipp");
			return true;
		}
		return false;
	}

	private HttpAddress[] buildHttpAddressesFromHost() throws ChainedException {
		String root = this.element.getAttribute("root", "");
		String host = this.element.getAttribute("host", null);
		int nodelay = 0;
		String nodelayString = this.element.getAttribute("nodelay", null);
		// read maps to 16, write to 32, and both, read,write or write,read to 48; an empty or
		// absent value leaves 0.
		if ((nodelayString != null) && (!nodelayString.equals("")))
			if (nodelayString.equals("read"))
				nodelay = 16;
			else if (nodelayString.equals("write"))
				nodelay = 32;
			else if ((nodelayString.equals("both")) || (nodelayString.equals("read,write")))
				nodelay = 16 | 32;
			else if (nodelayString.equals("write,read"))
				nodelay = 16 | 32;
			else
				raiseAttributeError("nodelay", "Unrecoginzed delay mode");
		Transport[] baseaddrs = buildStreamAddresses(true);
		// With no stream addresses, a host yields one TCP address on the IPv4 any-address with the
		// port from HostAndPort(80, host); without a host the result is empty.
		if (baseaddrs == null)
			if (host != null) {
				int port = new HostAndPort(80, host).getPort();
				Endpoint sockaddr = new Endpoint(IpAddress.ANY_V4, port);
				baseaddrs = new Transport[] { new TcpAddress(sockaddr) };
			} else {
				baseaddrs = new Transport[0];
			}
		HttpAddress[] addrs = new HttpAddress[baseaddrs.length];
		for (int i = 0; i < baseaddrs.length; i++)
			addrs[i] = new HttpAddress(baseaddrs[i], root, host, nodelay);
		return addrs;
	}

	private Endpoint[] buildSocketAddresses() throws ChainedException {
		if (this.element.hasAttribute("ip")) {
			IpAddress ip = ConfigParser.getAddress(this.element, "ip");
			if (this.element.hasAttribute("ipp"))
				throw new ChainedException(this.element, "Has both ipp and ip attributes");
			// One endpoint per comma-separated port, so port="80,81" yields two endpoints on the
			// same ip; a bad port is rethrown against this element.
			String[] ports = StringFormatUtils.split(this.element.getAttributeValue("port"), ',', false);
			Endpoint[] result = new Endpoint[ports.length];
			for (int i = 0; i < ports.length; i++)
				try {
					result[i] = new Endpoint(ip, ConfigParser.parseInt(ports[i]));
				} catch (ChainedException e) {
					throw new ChainedException(this.element, e.getMessage());
				}
			return result;
		}
		if (this.element.hasAttribute("ipp"))
			return new Endpoint[] { ConfigParser.getOctoipp(this.element, "ipp") };
		throw new ChainedException(this.element, "Must have ip or ipp attribute");
	}
}
