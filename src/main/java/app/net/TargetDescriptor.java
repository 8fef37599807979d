/*
 * A target that supplies a timestamp, a description, log output and its proxy connection info.
 */
package app.net;

public interface TargetDescriptor  
  {

  public abstract long getTimestamp();

  public abstract String describe();

  public abstract void writeTo(final LogWriter wp);

  public abstract ProxyConnectInfo getConnectInfo();

  }
