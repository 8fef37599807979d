/*
 * Holds a host and a 16-bit port, parsed from text or given directly, with IPv6 literals kept in
 * brackets; the text form is host:port.
 */
package app.net;

import app.core.Appender;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.Transformer;

public final class HostAndPort implements Transformer, ResolvableHost {
    
	private final String host;
    
	private final int port;
    
	public HostAndPort(int defaultPort, String hostAndPort) throws ChainedException {
		
        int colon;
        // Example: "[::1]:80" finds ']' at 4, so the colon index is 5, giving host "[::1]" and
        // port 80. A bare "[::1]" has no port part.
        if (hostAndPort.startsWith("[")) {
            colon = hostAndPort.indexOf(']');
            if (colon < 0)
            	throw new ChainedException("No matching ] found in hostnamePort: " + hostAndPort);
            colon = colon == hostAndPort.length() - 1 ? -1 : colon + 1;
            if (colon >= 0 && hostAndPort.charAt(colon) != ':')
            	throw new ChainedException("Must have : after ] in hostnamePort: " + hostAndPort);
        }
        else {
            colon = hostAndPort.lastIndexOf(':');
            // Example: "a:b:c" has its first and last colons at different places and is rejected.
            if (colon > 0 && colon != hostAndPort.indexOf(':'))
            	throw new ChainedException("Hostname without [] must not contain ':': " + hostAndPort);
        }
        
        if (colon < 0) {
            // The single-argument constructor passes -1, so there a port is required.
            if (defaultPort < 0)
            	throw new ChainedException("No colon found hostnamePort: " + hostAndPort);
            host = hostAndPort;
            port = defaultPort;
        }
        else {
            port = ConfigParser.parseInt(hostAndPort.substring(colon + 1));
            // The char cast keeps only 16 unsigned bits, so 70000 becomes 4464 and is rejected, as
            // is any negative port.
            if (port != (char) port)
            	throw new ChainedException("Port " + port + " does not fit in 16 bits");
            host = hostAndPort.substring(0, colon);
        }
    }
    
    public HostAndPort(String hostnamePort) throws ChainedException {
        this(- 1, hostnamePort);
    }
    
    public HostAndPort(String hostname, int port) {
        // Unlike parsing, this adds brackets where needed and skips the port range check.
        host = bracketIfIpv6(hostname);
        this.port = port;
    }

    public static String bracketIfIpv6(String hostname) {
        // Example: "::1" becomes "[::1]", while "host" and "[::1]" are returned unchanged.
        if (!hostname.startsWith("[") && hostname.indexOf(':') >= 0)
            return "[" + hostname + "]";
        
        return hostname;
    }
    
    public Appender transform(Appender txBuf) {
        return txBuf.appendStringOrNull(host).appendChar(':').appendInt(port);
    }
    
    public String getHost() {
        return host;
    }
    
    public int getPort() {
        return port;
    }
    
    public boolean equals(Object obj) {
        // Hosts are compared as stored text, so differently written forms of one host are unequal.
        return !(obj instanceof HostAndPort) ? false : host.equals(((HostAndPort) obj).host) && port == ((HostAndPort) obj).port;
    }
    
    public int hashCode() {
        return host.hashCode() + port;
    }
    
    public String toString() {
        return "" + host + ":" + port;
    }
}
