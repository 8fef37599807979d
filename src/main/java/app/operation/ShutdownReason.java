package app.operation;

/**
 * Status of something that runs and shuts down: the status code (running codes 10000-39999,
 * shutdown codes 40000-69999, see StatusCodes), its text and the payload of the shutdown reason.
 * isShutDown holds once a shutdown code is set, isStillRunning while a running code is set, and
 * isFinal only for 40001 (Ok).
 */
public interface ShutdownReason {
  int statusCode();

  String statusText();

  Object payload();

  boolean isFinal();

  boolean isShutDown();

  boolean isStillRunning();
}
