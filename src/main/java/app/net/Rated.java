/*
 * Extends Clock with a connection state and a delay, and offers two shared instances.
 */
package app.net;

public interface Rated extends Clock {
  Rated EMPTY = new EmptyRate();
  Rated UNLIMITED = new UnlimitedRate();

  boolean isConnected();

  long getDelay();
}
