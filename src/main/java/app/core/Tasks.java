package app.core;

import app.collections.HashMapBase;
import app.collections.HashMultiMap;
import app.collections.MutableSet;
import app.net.ChannelHandle;
import app.net.Startable;
import app.net.Stoppable;
import app.net.StoppableResource;
import app.operation.Outcome;
import app.operation.ReasonListener;
import app.operation.ShutdownAction;
import app.operation.ShutdownListener;
import app.operation.ShutdownTarget;
import app.operation.SubmittedTask;
import app.operation.TaskHost;

/**
 * Static factories for the small tasks that tie shutdown objects together.
 */
public final class Tasks {

  private Tasks() {
  }

  /**
   * A task that stops the listener with Outcome.stopCalled.
   */
  public static ShutdownAction checked(ShutdownListener listener) {
    return new StopClosure(listener, Outcome.stopCalled);
  }

  /**
   * A task that ends sink with the outcome of source; added to source, it runs when source has
   * shut down.
   */
  public static Runnable wrapGuarded(ShutdownListener sink, ShutdownTarget source) {
    return new ResultDispatch(source, sink);
  }

  /**
   * A task that removes the task from the host's runnables.
   */
  public static Runnable wrapStartableWith(TaskHost host, Runnable task) {
    return new DeferredRun(host, task);
  }

  /**
   * A task that ends the listener with Outcome.shutdownCalled.
   */
  public static Runnable wrapStop(ShutdownListener listener) {
    return new StopTask(listener, Outcome.shutdownCalled);
  }

  /**
   * A task that takes the read handler off the channel.
   */
  public static Runnable wrapPair(ChannelHandle channel, Stoppable readable) {
    return new ReadableUnsetTask(channel, readable);
  }

  /**
   * A task that tells the listener how the target ended.
   */
  public static Runnable link(ReasonListener listener, ShutdownTarget target) {
    return new NevermindTask(listener, target);
  }

  /**
   * A task that stops the object through stop.
   */
  public static ShutdownAction wrapLoad(StoppableResource stoppable) {
    return new ShutdownClosure(stoppable);
  }

  /**
   * A task that starts the target.
   */
  public static Runnable wrapPi(Startable target) {
    return new StartTask(target);
  }

  /**
   * A task that ends the submitted task with Outcome.stopCalled.
   */
  public static ShutdownAction watch(SubmittedTask task) {
    return new StopSubmittedTask(task, Outcome.stopCalled);
  }

  /**
   * A task that removes the key from the map.
   */
  public static Runnable bindOther(HashMapBase map, Object key) {
    return new MapRemoveTask(map, key);
  }

  /**
   * A task that removes the element from the set.
   */
  public static Runnable bindOther(MutableSet set, Object element) {
    return new SetRemoveTask(set, element);
  }

  /**
   * A task that removes the key/value pair from the map.
   */
  public static Runnable bindTwo(HashMultiMap map, Object key, Object value) {
    return new RemoveTask(map, key, value);
  }
}
