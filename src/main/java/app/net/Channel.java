package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/**
 * The handle of a channel.
 */
public interface Channel extends ChannelHandle, ChannelSink {

  Object handleControl(int reqType, Object dflt);

  boolean tryAccept(SyncTSComponent context, OctoBuffer infoBlock, AcceptedChannelHandler handler);

  /**
   * The remote end is the transport IpFilteredSocket reads the remote endpoint from.
   */
  Transport getRemoteEnd();

  boolean canKeepAlive();

  Transport getLocalEnd();

  @Override
  SyncTSComponent getContext();
}
