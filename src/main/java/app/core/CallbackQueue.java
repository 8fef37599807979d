/*
 * Collects Runnables and runs them when fire or run is called. In the default mode the set is
 * kept, so each fire runs every registered task again, iterating a RingDeque copy so tasks may
 * post or offer meanwhile. With dispatchOnCaller set it is one-shot: fire discards the set,
 * isComplete then reports true, and later post calls run their task at once.
 */
package app.core;

import app.collections.ElementIterator;
import app.collections.HashArraySet;
import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.net.Assert;

public final class CallbackQueue implements Runnable {

  private HashArraySet         queue;

  private final boolean dispatchOnCaller;

  public CallbackQueue() {
    this(false);
  }

  public CallbackQueue(boolean sync) {
    queue = new HashArraySet(4);
    dispatchOnCaller = sync;
  }

  public final void post(Runnable b) {
    if (!dispatchOnCaller || queue != null)
      queue.add(b);
    else
      b.run();
  }

  public final boolean isComplete() {
    Assert.assertLogged(dispatchOnCaller,
        "examplevendor.util.Listener.java(Listener.java:41)");
    return null == queue;
  }

  public final void fire() {
    ObjectCollection handlers;
    if (null == queue)
      return;
    else if (queue.isEmpty()) {
      if (dispatchOnCaller)
        queue = null;
      return;
    } else if (queue.size() == 1) {
      Runnable b = (Runnable) queue.first();
      if (dispatchOnCaller)
        queue = null;
      b.run();
      return;
    } else if (dispatchOnCaller) {
      handlers = queue;
      queue = null;
    } else
      handlers = new RingDeque(queue.toArray(), false);
    for (ElementIterator j = handlers.iterator(); j
        .hasNext();)
      ((Runnable) j.next()).run();
  }

  /**
   * Removes a registered task and reports whether it was found; after a one-shot fire this always
   * returns false.
   */
  public final boolean offer(Runnable r) {
    return queue != null ? queue.remove(r) : false;
  }

  public final Runnable addAndWrap(Runnable r) {
    post(r);
    return wrap(r);
  }

  public final Runnable wrap(final Runnable r) {
    return new UnregisterTask(this, r);
  }

  public final Runnable wrapForFire(final Runnable r) {
    return new RegisterTask(this, r);
  }

  @Override
  public final void run() {
    fire();
  }

  @Override
  public final String toString() {
    return queue == null ? "Listener(" + super.toString() + ","
        + dispatchOnCaller + ",fired)" : "Listener(" + super
        .toString() + "," + dispatchOnCaller + "," + queue
        .size() + ")";
  }
}
