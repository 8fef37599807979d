package app.net;

/**
 * A managed socket that exposes its body transport and accepts an AcceptedChannelHandler.
 */
public interface BodyHolder extends ManagedSocket {
  void attach(AcceptedChannelHandler handler);
  
  Transport getBody();
}
