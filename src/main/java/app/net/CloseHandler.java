package app.net;

/**
 * Answers a request for which no listener is bound with 404 Not Found.
 */
public final class CloseHandler implements HttpRequestListener {

  @Override
  public final void onEvent(HttpRequest request) {
    request.sendNotFound();
  }
}
