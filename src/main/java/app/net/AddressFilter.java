package app.net;

import app.core.ChainedException;

/**
 * The filter of the address property "filter": a comma-separated list of IP addresses, each
 * optionally followed by "/bits" to cover a whole network (for example
 * "127.0.0.1,10.0.0.0/8"). An endpoint matches when its address lies in one of the entries.
 */
public final class AddressFilter implements ItemFilter {
	private final byte[][] networks;
	private final int[] prefixBits;
	private final String text;

	private AddressFilter(byte[][] networks, int[] prefixBits, String text) {
		this.networks = networks;
		this.prefixBits = prefixBits;
		this.text = text;
	}

	/**
	 * Parses the list; an empty entry, an address that is not an IP literal or a prefix longer
	 * than the address is refused.
	 */
	public static ItemFilter parse(String text) throws ChainedException {
		if (text == null) {
			throw new ChainedException("Missing address filter");
		}
		String[] entries = text.split(",");
		byte[][] networks = new byte[entries.length][];
		int[] prefixBits = new int[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String entry = entries[i].trim();
			int slash = entry.indexOf('/');
			String host = slash < 0 ? entry : entry.substring(0, slash);
			if (host.length() == 0 || !IpAddressUtils.isIpLiteral(host)) {
				throw new ChainedException("Not an IP address in filter \"" + text + "\": " + entry);
			}
			networks[i] = IpAddressUtils.parseAddress(host);
			int maxBits = networks[i].length * 8;
			if (slash < 0) {
				prefixBits[i] = maxBits;
			} else {
				try {
					prefixBits[i] = Integer.parseInt(entry.substring(slash + 1).trim());
				} catch (NumberFormatException e) {
					prefixBits[i] = -1;
				}
				if (prefixBits[i] < 0 || prefixBits[i] > maxBits) {
					throw new ChainedException("Bad network size in filter \"" + text + "\": " + entry);
				}
			}
		}
		return new AddressFilter(networks, prefixBits, text);
	}

	@Override
	public final boolean matches(Endpoint endpoint) {
		byte[] address = endpoint.getAddress().toInetAddress().getAddress();
		for (int i = 0; i < networks.length; i++) {
			if (inNetwork(address, networks[i], prefixBits[i])) {
				return true;
			}
		}
		return false;
	}

	private static boolean inNetwork(byte[] address, byte[] network, int bits) {
		if (address.length != network.length) {
			return false;
		}
		int whole = bits / 8;
		for (int i = 0; i < whole; i++) {
			if (address[i] != network[i]) {
				return false;
			}
		}
		int rest = bits % 8;
		if (rest == 0) {
			return true;
		}
		int mask = (0xff << (8 - rest)) & 0xff;
		return (address[whole] & mask) == (network[whole] & mask);
	}

	@Override
	public final String toString() {
		return "AddressFilter(" + text + ")";
	}
}
