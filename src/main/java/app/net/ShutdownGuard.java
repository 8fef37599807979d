package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectSet;

/**
 * Keeps registered StoppableResource objects and stops them on shutdown.
 */
public final class ShutdownGuard {

  /**
   * Registers a handler on the shutdown guard.
   *
   * @return False if the guard has already shut down. The handler is stopped in that case.
   */
  public final boolean register(StoppableResource handler) {
    synchronized (lock) {
      if (!closed) {
        handlers.add(handler);
        return true;
      }
    }
    // A late registration is stopped outside the lock, and false is returned.
    handler.stop();
    return false;
  }

  /** Removes the handler. Returns false if the guard has already shut down. */
  public final boolean unregister(StoppableResource s) {
    synchronized (lock) {
      if (closed) {
        return false;
      }
      handlers.remove(s);
      return true;
    }
  }

  /**
   * Stops all registered handlers. Further calls are ignored.
   *
   * @return True if the shutdown is performed by this call.
   */
  public final boolean shutdown() {
    synchronized (lock) {

      // If already shut, abort this operation
      if (closed) {
        return false;
      }

      // Only closed is changed under the lock. After this, register and unregister no longer touch
      // handlers, so stopping them outside the lock does not race with those calls.
      closed = true;
    }

    // Stop active handlers
    ElementIterator i = handlers.removableIterator();
    while (i.hasNext()) {
      ((StoppableResource) i.next()).stop();
    }
    // Handlers are dropped once stopped. Later calls see closed and return before using the set.
    handlers = null;
    return true;
  }

  private ObjectSet handlers = new ObjectSet();
  private boolean closed = false;
  private final TimedWaiter lock = TimedWaiter.forObject(this);
}
