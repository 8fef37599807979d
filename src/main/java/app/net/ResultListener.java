/*
 * Callback interface through which a DualEndpoint route is delivered as a result.
 */
package app.net;

public interface ResultListener
  {
  public abstract void deliver(DualEndpoint route);
  }
