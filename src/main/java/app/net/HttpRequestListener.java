package app.net;

/**
 * Receives transport events.
 */
public interface HttpRequestListener {

  /**
   * @param event The event
   */
  void onEvent(HttpRequest event);
}
