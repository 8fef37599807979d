package app.net;

import app.log.Platform;
import app.log.PlatformProvider;

/**
 * How one connection reaches its target: directly, or through a proxy at proxyAddress. A
 * combined info holds one info per sub-address of a split address (see ProxyConfig.resolveChain).
 */
public final class ProxyConnectInfo {

  /** Plain direct connection, no proxy. */
  public static final ProxyConnectInfo DIRECT =
      new ProxyConnectInfo(false, false, false, false, false, false, false, null);

  /** The rule came from the HTTPS (CONNECT-only) proxy rules. */
  public final boolean https;

  /** Rule bits 0/1/2 for the target port (80/443/other). */
  public final boolean utp;

  /** Rule bits 3/4/5 for the target port (80/443/other). */
  public final boolean ctp;

  /** The proxy tunnels the stream with an HTTP CONNECT (rule bit 15). */
  public final boolean proxyTunnel;

  /** The proxy only speaks through a CONNECT tunnel. */
  public final boolean tunnelOnly;

  /** The proxy takes plain HTTP requests for the target (an HTTP proxy rule). */
  public final boolean httpProxy;

  /** The proxy resolves host names itself, so no local DNS lookup is needed. */
  public final boolean resolvesNames;

  /** Supplies the proxy authentication settings, or null when the proxy needs none. */
  public final PlatformProvider auth;

  /** The proxy, or null for a direct connection. */
  public final Endpoint proxyAddress;

  /** The local end a direct TCP connect binds to (address and reuse flag); null binds to none. */
  public final TcpAddress localAddress;

  private final ProxyConnectInfo[] parts;

  /**
   * @param provided the rule comes from the platform (rule bit 16), whose settings carry the
   *     proxy credentials
   */
  public ProxyConnectInfo(boolean https, boolean utp, boolean ctp, boolean proxyTunnel,
      boolean tunnelOnly, boolean httpProxy, boolean provided, Endpoint proxyAddress) {
    this.https = https;
    this.utp = utp;
    this.ctp = ctp;
    this.proxyTunnel = proxyTunnel;
    this.tunnelOnly = tunnelOnly;
    this.httpProxy = httpProxy;
    this.auth = provided ? Platform.getPlatform() : null;
    this.proxyAddress = proxyAddress;
    this.resolvesNames = proxyAddress != null;
    this.localAddress = null;
    this.parts = null;
  }

  /** One info per sub-address; entries may be null where a sub-address has no route. */
  public ProxyConnectInfo(ProxyConnectInfo[] parts) {
    this.https = false;
    this.utp = false;
    this.ctp = false;
    this.proxyTunnel = false;
    this.tunnelOnly = false;
    this.httpProxy = false;
    this.resolvesNames = false;
    this.auth = null;
    this.proxyAddress = null;
    this.localAddress = null;
    this.parts = (ProxyConnectInfo[]) parts.clone();
  }

  public final boolean isProxied() {
    return proxyAddress != null;
  }

  /**
   * One info per sub-address. A combined info must have been made for that many parts; any
   * other info applies to every part alike.
   */
  public final ProxyConnectInfo[] expand(int count) {
    if (parts != null) {
      if (parts.length != count) {
        Assert.assertThat(false, "Proxy info for " + parts.length + " parts expanded to " + count);
      }
      return (ProxyConnectInfo[]) parts.clone();
    }
    ProxyConnectInfo[] result = new ProxyConnectInfo[count];
    for (int i = 0; i < count; i++) {
      result[i] = this;
    }
    return result;
  }

  @Override
  public final String toString() {
    if (parts != null) {
      StringBuilder sb = new StringBuilder("split[");
      for (int i = 0; i < parts.length; i++) {
        if (i > 0) sb.append(", ");
        sb.append(parts[i]);
      }
      return sb.append(']').toString();
    }
    if (proxyAddress == null) {
      return this == DIRECT ? "direct" : "direct-http";
    }
    return (https ? "https-proxy " : httpProxy ? "http-proxy " : "proxy ") + proxyAddress
        + (proxyTunnel ? " tunnel" : "") + (auth != null ? " auth" : "");
  }
}
