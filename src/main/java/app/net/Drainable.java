package app.net;

/**
 * An AcceptedChannelHandler that can also report whether it has drained.
 */
public abstract interface Drainable extends AcceptedChannelHandler
{
  public abstract boolean isDrained();
}
