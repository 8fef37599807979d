package app.net;

import java.net.UnknownHostException;

/**
 * Resolves a host name to its addresses.
 */
public interface HostResolver {

  /**
   * Throws UnknownHostException when the name cannot be resolved.
   */
  IpAddress[] resolve(String host) throws UnknownHostException;

}
