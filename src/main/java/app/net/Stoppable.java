package app.net;

/**
 * A super-interface for all objects which can be stopped asynchronously.
 */
public interface Stoppable {

  /** Stops the asynchronous operation. */
  void stop();
}
