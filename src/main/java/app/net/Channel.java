package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/**
 * The handle of a channel.
 */
public interface Channel extends ChannelHandle, ChannelSink {

  Object getProperty(int reqType, Object dflt);

  boolean tryAccept(SyncTSComponent context, OctoBuffer infoBlock, AcceptedChannelHandler handler);

  /**
   * The delegate transport is the one IpFilteredSocket reads the remote endpoint from.
   */
  Transport getDelegate2();

  boolean isActive3();

  Transport getNext();

  @Override
  SyncTSComponent getContext();
}
