package app.net;

/**
 * A Handler2 that can also report whether it has drained.
 */
public abstract interface Drainable extends Handler2
{
  public abstract boolean isDrained();
}
