package app.operation;

/**
 * A status code paired with an arbitrary payload object.
 */
public interface ShutdownReason2 {
  int getCode();

  Object getPayload();
}
