/*
 * Hashable key for an HTTP resource, built from an address plus a request header, from a request
 * header alone, or from an absolute http/https URL. Keys with a scheme compare by scheme, host and
 * path. Keys without one compare by path and connector, so their host is ignored. Each constructor
 * computes the hash once, and next links keys into a chain.
 */
package app.net;

import app.core.ChainedException;
import app.core.ByteUtil;

public class UrlKey {

	final String scheme;
	final String host;
	final String path;
	Transport connector;
	final int hash;
	UrlKey next;

	UrlKey(HttpAddress loc, HttpRequestHeader header) {
		if (loc.usesProxyHost()) {
			scheme = "http://";
			host = loc.hostName;
			try {
				Endpoint endpoint = new Endpoint(new HostAndPort(80, host));
				connector = new TcpAddress(endpoint);
			} catch(ChainedException e) {
				//ignore
			}
		} else {
			connector = loc.owner;
			if (connector instanceof TcpAddress) {
				scheme = "http://";
				// Without a host name, the host text comes from the TCP endpoint and omits the
				// port when it is 80.
				if (loc.hostName!=null) {
					host = loc.hostName;
				} else {
					final Endpoint port = ((TcpAddress) connector).address;
					if (port.getPort()==80)
						host=port.getAddress().toString();
					else
						host=port.toString();
				}
			} else if (connector instanceof SslTransport&&((SslTransport) connector).delegate instanceof TcpAddress) {
				scheme = "https://";
				if (loc.hostName!=null) {
					host = loc.hostName;
				} else {
					final Endpoint port = ((TcpAddress) ((SslTransport) connector).delegate).address;
					if (port.getPort()==443)
						host=port.getAddress().toString();
					else
						host=port.toString();
				}
			} else {
				// Any other transport has no scheme or host, so the key rests on connector and
				// path.
				scheme=null;
				host=null;
			}
		}
		path = loc.path+header.getFile();
		hash = computeHash();
	}

	private int computeHash() {
		// For a scheme key the hash is the scheme and host hash codes plus 17 times the path hash;
		// otherwise it is the connector hash plus 65 times the path hash, so connector is
		// dereferenced when scheme is null.
		return scheme!=null?scheme.hashCode()+host.hashCode()+path.hashCode()*17:connector.hashCode()+path.hashCode()*65;
	}

	UrlKey(HttpRequestHeader header) {
		scheme=null;
		path=header.getFile();
		host=header.getHeader(HeaderName.host);
		connector=null;
		// Header-only keys hash by path alone and, having no scheme or connector, are direct.
		hash = path.hashCode();
	}

	UrlKey(String url) throws ChainedException {
		if (url == null)
			throw new ChainedException("No location given");
		if (url.startsWith("http://"))
			scheme = "http://";
		else if (url.startsWith("https://"))
			scheme = "https://";
		else
			throw new ChainedException("Cannot parse \""+url+"\" as URL");
		int hostEnd = url.indexOf('/', scheme.length());
		if (hostEnd==-1)
			hostEnd=url.length();
		host = url.substring(scheme.length(), hostEnd).intern();
		path = url.substring(hostEnd);
		// connector is left null by this constructor.
		hash = computeHash();
	}

	final boolean isDirect() {
		if (connector==null&&scheme==null)
			return true;
		return false;
	}

	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof UrlKey))
			return false;
		final UrlKey k = (UrlKey) obj;
		boolean b = hash==k.hash&&scheme==k.scheme&&path.equals(k.path);
		if (!b)
			return false;
		// Keys without a scheme ignore host and require equal connectors, with null matching null.
		if (scheme==null) {
			b=ByteUtil.equalsNullSafe(connector, k.connector);
		} else
			b=host.equals(k.host);
		return b;
	}

	@Override
	public final int hashCode() {
		return hash;
	}

	@Override
	public final String toString() {
		return scheme!=null?scheme+host+path:connector==null?path:connector.describe()+path;
	}

}
