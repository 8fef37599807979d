package app.net;

import app.core.ChainedException;
import app.log.Platform;
import java.net.UnknownHostException;

/**
 * Conversions between IP addresses in bytes, ints and text, and name resolution through the
 * platform.
 */
public abstract class IpAddressUtils {

	private static HostResolver resolver;

	/** Big-endian: 0x7f000001 gives 127.0.0.1. */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * The IPv4 value for 4 bytes; for 16 bytes the four big-endian words XORed together.
	 */
	public static int bytesToInt(byte[] bytes) {
		int result = 0;
		for (int i = 0; i + 3 < bytes.length; i += 4) {
			result ^= (bytes[i] & 0xff) << 24 | (bytes[i + 1] & 0xff) << 16 | (bytes[i + 2] & 0xff) << 8 | (bytes[i + 3] & 0xff);
		}
		return result;
	}

	/**
	 * Dotted quad for 4 bytes; for 16 bytes eight hex groups, the longest run of zero groups
	 * written as "::".
	 */
	public static String formatAddress(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes.length == 4) {
			for (int i = 0; i < 4; i++) {
				if (i > 0) sb.append('.');
				sb.append(bytes[i] & 0xff);
			}
			return sb.toString();
		}
		int[] groups = new int[8];
		for (int i = 0; i < 8; i++) {
			groups[i] = (bytes[2 * i] & 0xff) << 8 | (bytes[2 * i + 1] & 0xff);
		}
		int bestStart = -1, bestLen = 1;
		for (int i = 0; i < 8;) {
			if (groups[i] != 0) { i++; continue; }
			int j = i;
			while (j < 8 && groups[j] == 0) j++;
			if (j - i > bestLen) { bestStart = i; bestLen = j - i; }
			i = j;
		}
		for (int i = 0; i < 8; i++) {
			if (i == bestStart) {
				sb.append("::");
				i += bestLen - 1;
				continue;
			}
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':') sb.append(':');
			sb.append(Integer.toHexString(groups[i]));
		}
		return sb.toString();
	}

	/** True for a dotted IPv4 address or an IPv6 literal (with or without brackets). */
	public static boolean isIpLiteral(String text) {
		try {
			parseAddress(text);
			return true;
		} catch (ChainedException e) {
			return false;
		}
	}

	/**
	 * Parses "a.b.c.d" into 4 bytes, or an IPv6 literal ("::1", "[fe80::1]", with an embedded
	 * dotted tail) into 16.
	 */
	public static byte[] parseAddress(String text) throws ChainedException {
		if (text == null || text.length() == 0) {
			throw new ChainedException("Empty IP address");
		}
		String s = text;
		if (s.startsWith("[") && s.endsWith("]")) {
			s = s.substring(1, s.length() - 1);
		}
		if (s.indexOf(':') < 0) {
			return parseV4(s, text);
		}
		byte[] result = new byte[16];
		String tail = null;
		int last = s.lastIndexOf(':');
		if (s.indexOf('.', last) > 0) {
			tail = s.substring(last + 1);
			s = s.substring(0, last + 1) + "0:0";
		}
		int gap = s.indexOf("::");
		if (gap >= 0 && s.indexOf("::", gap + 1) >= 0) {
			throw new ChainedException("Bad IPv6 address '" + text + "'");
		}
		String[] head = gap >= 0 ? split(s.substring(0, gap)) : split(s);
		String[] rest = gap >= 0 ? split(s.substring(gap + 2)) : new String[0];
		if (head.length + rest.length > (gap >= 0 ? 7 : 8) || (gap < 0 && head.length != 8)) {
			throw new ChainedException("Bad IPv6 address '" + text + "'");
		}
		for (int i = 0; i < head.length; i++) {
			putGroup(result, i, head[i], text);
		}
		for (int i = 0; i < rest.length; i++) {
			putGroup(result, 8 - rest.length + i, rest[i], text);
		}
		if (tail != null) {
			byte[] v4 = parseV4(tail, text);
			System.arraycopy(v4, 0, result, 12, 4);
		}
		return result;
	}

	private static String[] split(String s) {
		return s.length() == 0 ? new String[0] : s.split(":", -1);
	}

	private static void putGroup(byte[] result, int index, String group, String text) throws ChainedException {
		if (group.length() == 0 || group.length() > 4) {
			throw new ChainedException("Bad IPv6 address '" + text + "'");
		}
		int value;
		try {
			value = Integer.parseInt(group, 16);
		} catch (NumberFormatException e) {
			throw new ChainedException("Bad IPv6 address '" + text + "'");
		}
		result[2 * index] = (byte) (value >>> 8);
		result[2 * index + 1] = (byte) value;
	}

	private static byte[] parseV4(String s, String text) throws ChainedException {
		String[] parts = s.split("\\.", -1);
		if (parts.length != 4) {
			throw new ChainedException("Bad IP address '" + text + "'");
		}
		byte[] result = new byte[4];
		for (int i = 0; i < 4; i++) {
			String p = parts[i];
			if (p.length() == 0 || p.length() > 3) {
				throw new ChainedException("Bad IP address '" + text + "'");
			}
			int value = 0;
			for (int j = 0; j < p.length(); j++) {
				char c = p.charAt(j);
				if (c < '0' || c > '9') {
					throw new ChainedException("Bad IP address '" + text + "'");
				}
				value = value * 10 + (c - '0');
			}
			if (value > 255) {
				throw new ChainedException("Bad IP address '" + text + "'");
			}
			result[i] = (byte) value;
		}
		return result;
	}

	/** The platform's resolver; IP literals are parsed without asking it. */
	public static synchronized HostResolver getResolver() {
		if (resolver == null) {
			resolver = new LiteralAwareResolver(Platform.getPlatform());
		}
		return resolver;
	}

	public static IpAddress[] resolveAll(String host) throws UnknownHostException {
		return getResolver().resolve(host);
	}
}
