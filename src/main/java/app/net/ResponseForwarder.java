/*
 * Passes the source exchange's channel to the sink wrapped in a ShapedStream with the owner's
 * shaper. With no channel, the source is ended as neverMind and the sink's taskFor is called with
 * it and the label shapedbase.
 */
package app.net;

import app.operation.Outcome;
import app.operation.ShutdownReason;

public final class ResponseForwarder implements Runnable
{
  final ShapedAddress owner;
  private final Exchange source;
  private final Exchange sink;

  ResponseForwarder(ShapedAddress owner, Exchange source, Exchange sink)
  {
    this.owner = owner;
    this.source = source;
    this.sink = sink;
  }

  public final void run()
  {
    Channel inner = this.source.getChannel();

    if (inner != null) {
      ShapedStream result = new ShapedStream(inner, this.owner.shaper);
      this.sink.onConnected(result);
    } else {
      this.source.shutdownWithReason(Outcome.neverMind);
      this.sink.taskFor((ShutdownReason)this.source, "shapedbase");
    }
  }
}
