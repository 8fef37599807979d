package app.net;

import app.operation.ManagedChild;
import app.operation.Outcome;
import app.operation.RunnableList;
import app.operation.ShutdownIOException;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

/** A channel which can be easily configured for an already open channel. */
public abstract class PendingConnection extends InterestHandler implements ManagedChild {

  /**
   * Registers the connection with the selector and, if the selector has a waker, starts
   * dispatching events to the connection.
   *
   * @throws ShutdownIOException If the selector is closing or no handler could be created.
   */
  PendingConnection(TcpSelector selector, ProxyChannel proxy) throws ShutdownIOException {
    super(selector.getContext());
    this.selector = selector;
    this.proxy = proxy;
    // The proxy is made non-blocking before registration, so events are only dispatched once a handler
    // is created below.
    proxy.configureNonBlocking();
    // Checking closing and adding to activeHandlers under one lock means no connection joins the
    // set once the selector has begun closing.
    synchronized (selector.lock) {
      if (selector.closing) {

        // Fail if the selector is stopped already.
        proxy.stop();
        // The proxy is released before throwing because the caller never receives this object to
        // complete it.
        throw new ShutdownIOException();
      }
      selector.activeHandlers.add(this);

      // Without a waker, the handler stays null and applyInterest does nothing until reconnect
      // creates one.
      if (TcpSelector.getWaker(selector) != null) {

        // Wake the selector thread if it is not running.
        if (!selector.running) {
          TcpSelector.getWaker(selector).duplicate();
        }

        // Here we must start dispatching events to the channel
        handler = proxy.createChannel(TcpSelector.getWaker(selector));
        if (handler == null) {
          selector.activeHandlers.remove(this);
          proxy.stop();
          throw new ShutdownIOException();
        }
        handler.setAttachment(this);
      }
    }
  }

  @Override
  public final Object payload() {
    return reason;
  }

  @Override
  public final boolean isFinal() {
    return false;
  }

  @Override
  public final boolean isShutDown() {
    // isShutDown becomes true once a reason is set, by complete or abort. isStillRunning is always its
    // inverse.
    return reason != null;
  }

  @Override
  public final boolean isStillRunning() {
    return reason == null;
  }

  @Override
  public final String statusText() {
    return reason == null ? "Running" : reason.getPayload().toString();
  }

  @Override
  public final int statusCode() {
    return reason == null ? 10000 : reason.getCode();
  }

  /** Passes the interest codes to the handler and signals the selector if it is not running. */
  @Override
  protected final void applyInterest(int codes) {
    if (handler != null) {
      handler.processCode(codes);
      if (!selector.running) {
        TcpSelector.triggerSignal(selector);
      }
    }
  }

  /**
   * Completes all tasks associated with this connection. Only the first call has an effect.
   */
  final void complete(CodedReason reason) {
    // Only the first call proceeds. The order is: leave the selector set, reset interest, stop the
    // handler, release the proxy, and finally run the callbacks.
    if (this.reason == null) {
      this.reason = reason;
      synchronized (selector.lock) {
        selector.activeHandlers.remove(this);
      }
      reset();
      if (handler != null) {
        handler.stop();
      }
      proxy.stop();
      runnables.run();
    }
  }

  @Override
  public final boolean addRunnable(Runnable action) {
    return runnables.addRunnable(action);
  }

  @Override
  public final void onEnd(Outcome outcome) {
    complete(outcome);
  }

  @Override
  public final boolean removeRunnable(Runnable action) {
    return runnables.removeRunnable(action);
  }

  @Override
  public final boolean isShutdownComplete() {
    return runnables.isClosed();
  }

  /** Replaces the handler and passes it the current interest. */
  final void reconnect() {
    // The old handler is stopped first so that only one handler dispatches for this connection.
    // The new one is given the current interest so earlier interest is kept.
    if (handler != null) {
      handler.stop();
    }

    // Here we must start dispatching events to the channel.
    handler = proxy.createChannel(TcpSelector.getWaker(selector));

    if (handler != null) {
      handler.setAttachment(this);
      handler.processCode(getInterest());
    }
  }

  /** Marks this connection as stopped and runs the registered runnables. */
  public final void abort() {
    // Setting the reason here means any later complete() call does nothing.
    reason = ShutdownReasons.forCode(40036);
    runnables.run();
  }

  /** The selector this connection is registered with. */
  final TcpSelector selector;

  CodedReason reason = null;
  private final RunnableList runnables = new RunnableList();

  /** This is the object used for establishing connections asynchronously. */
  private final ProxyChannel proxy;

  AbstractHandler handler;
}
