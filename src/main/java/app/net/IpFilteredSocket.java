/*
 * Wraps a running BodyHolder in a ListenerSocket. It checks each incoming channel's remote
 * endpoint against the ItemFilter stored under AddressProperty.FILTER. wrapWithFilter returns the
 * tunnel itself when the tunnel has stopped or no filter is set. A rejected channel is logged and
 * gets onBegin instead of reaching the superclass onData.
 */
package app.net;

import app.core.OctoBuffer;

/**
 * A socket wrapping another socket that rejects incoming connections by IP filter.
 */
public final class IpFilteredSocket extends ListenerSocket {

  public static BodyHolder wrapWithFilter(
    AbstractConnectionMethod method,
    BodyHolder tunnel) {
    BodyHolder result = tunnel;

    if (tunnel.isStillRunning()) {
      ItemFilter filter = (ItemFilter) method.getAttribute(AddressProperty.FILTER);

      if (filter != null) {
        result = new IpFilteredSocket(tunnel, filter);
      }
    }

    return result;
  }

  private final ItemFilter ipFilter;

  /**
   * Private constructor.
   */
  private IpFilteredSocket(BodyHolder inner, ItemFilter filter) {
    super(inner.getContext().getTimeline(), inner.getBody());

    ipFilter = filter;

    inner.attach(this);
    attachListener(inner, "unfiltered", true);
  }

  @Override
  public final void onData(OctoBuffer data, Channel source) {
    // pass starts as true, so a null filter lets every channel through.
    boolean pass = true;

    if (ipFilter != null) {
      ItemFilter filter = ipFilter;
      Endpoint remoteHost = source.getRemoteEnd().rootMethod();
      source.getLocalEnd().rootMethod();

      pass = filter.matches(remoteHost);

      if (!pass) {
        Log.logWithLevel("Rejecting " + source + " by IP filter", 15, "socksys");
        source.onBegin();
      }
    }

    if (pass) {
      super.onData(data, source);
    }
  }
}
