package app.net;

/**
 * Receives transport events.
 */
public interface EventListener2 {

  /**
   * @param event The event
   */
  void onEvent(HttpRequest event);
}
