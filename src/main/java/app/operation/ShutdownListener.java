package app.operation;

/**
 * Receives the request to stop: onBegin asks the listener to stop by itself, onEnd hands it the
 * Outcome it ends with.
 */
public interface ShutdownListener {
  void onBegin();

  void onEnd(Outcome outcome);
}
