package app.net;

import app.operation.BlockingOperation;
import app.operation.ResultCodes;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;

import java.io.IOException;

/**
 * Binds a listening TCP socket and hands accepted connections to a listener.
 */
public final class TcpListenerChannel extends BlockingOperation {

  /**
   * The new server listener channel.
   *
   * @param addr The name of the operation.
   * @param listener The listener to offer accepted connections to.
   * @param address The address to bind to.
   */
  TcpListenerChannel(TcpSocketFactory factory, SyncTSComponent parent, String addr, ListenerSocket listener,
      TcpSelector selector, TcpAddress address) {
    super(parent, addr);
    this.factory = factory;
    this.listener = listener;
    this.selector = selector;
    this.address = address;
    // The listener watches this operation from construction on, before any socket is opened.
    setWatcher(listener);
  }

  /** Actual running code. */
  @Override
  protected final CodedReason runCompletions() {

    // Register listener with socket
    try {
      // An IOException becomes a shutdown reason rather than propagating, and socket stays null.
      socket = this.selector.openConnection(address.address, address.reuseAddr);
    } catch (IOException e) {
      Log.logWithSource(e, "Cannot listen on " + address, 15, "osf2tcp");
      return ShutdownReasons.forCodeWithText(40102, e.getMessage());
    }

    return ResultCodes.SUCCESS;
  }

  /** Called when the operation is complete; sets up accepting or cleans up. */
  @Override
  protected final void onShutdown() {

    // If socket binding failed, we do nothing special now.
    if (!isFinal()) {
      // socket is null when opening failed, so it is only ended when it exists.
      if (socket != null) {
        socket.onEnd(getOrCreateStopReason());
      }
      listener.taskFor(this, "listener");

      // If we get here the socket has been properly bound.
    } else {

      // Check that the socket bound to where we expected.
      Endpoint boundAddr = socket.getAddress();
      // When the bound address differs from the requested one, the actual address is also
      // registered with the listener.
      if (!boundAddr.equals(address.address)) {
        listener.onResult(new TcpAddress(boundAddr));
      }

      // Create the task accepting incoming connections
      StartAcceptTask acceptTask = new StartAcceptTask(this, listener);

      // Add the object such that the socket is stopped when the dispatcher stops
      listener.addChild(socket);

      // Setup is finished before the accept handler is attached, so no connection is handed over
      // to an unfinished listener.
      listener.complete(null);

      // Finally, register the task with the socket, making the listener accept
      // connections.
      socket.setAcceptHandler(acceptTask);
    }
  }

  /** The factory object which created this channel. */
  final TcpSocketFactory factory;

  /** For injecting accepted connections for the acceptThread to handle. */
  private final ListenerSocket listener;

  /** A socket selector. */
  private final TcpSelector selector;

  /** We continue to try to get connections from here. */
  ListeningSocket socket;

  /** What to listen to. Immutable. */
  private final TcpAddress address;
}
