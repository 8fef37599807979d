package app.operation;

/**
 * Offered a shutdown reason; returns whether it took it.
 */
public interface EventFilter {
  boolean accepts(CodedReason reason);
}
