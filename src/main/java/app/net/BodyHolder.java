package app.net;

/**
 * A managed socket that exposes its body transport and accepts a Handler2.
 */
public interface BodyHolder extends ManagedSocket {
  void attach(Handler2 handler);
  
  Transport getBody();
}
