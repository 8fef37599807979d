package app.net;

import app.collections.ValueMap;
import app.core.OctoBuffer;
import app.core.StrBuilder;
import app.operation.SyncTSComponent;

public abstract class Transport extends AbstractConnectionMethod {
  /**
   * Builds a stream and attaches creator only when one is given. With null the stream has no
   * handler.
   */
  public final BodyHolder open(final SocketSystem s, final AcceptedChannelHandler creator) {
    final BodyHolder stream = createStream(s);
    if (creator != null) {
      stream.attach(creator);
    }
    return stream;
  }

  public abstract BodyHolder createStream(SocketSystem s);

  /**
   * The largest block the transport carries at once. A plain transport is a byte stream with no
   * limit of its own; SplitFlow takes the smallest of its subflows.
   */
  public int capacity() {
    return Integer.MAX_VALUE;
  }

  protected Transport(final ValueMap binding) {
    super(binding);
  }

  /**
   * Same as the three-argument form, with no initial payload.
   */
  public final Exchange connect(final SocketSystem s,
      final ProxyConnectInfo d) {
    return connect(s, d, null);
  }

  public abstract Exchange connect(final SocketSystem s,
      final ProxyConnectInfo d, final OctoBuffer p);

  /**
   * Filtering a transport always yields a Transport, through withFilter.
   */
  @Override
  public final AbstractConnectionMethod filter(final Rewriter r) {
    return withFilter(r);
  }

  public abstract Transport withFilter(final Rewriter r);

  /**
   * Resolves this transport through the timeline's connector and opens a handle without payload.
   */
  public final Exchange connect(final SyncTSComponent c) {
    final SocketSystem s = c.getTimeline();
    return connect(s, s.system.getRoute().resolve(this), null);
  }

  public String describe() {
    StrBuilder tb = new StrBuilder();
    tb.pushChar('[');
    appendTo(tb);
    tb.pushChar(']');
    return toString();
  }
}
