package app.net;

/**
 * Produces a value on request.
 */
public interface ValueProducer {
  /**
   * The interface fixes no rule on null results or caching.
   */
  Object produce();
}
