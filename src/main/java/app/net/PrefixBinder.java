/*
 * Reserves 16-bit stream prefixes on one transport, each owned by a ClosableHandler, and routes
 * incoming channels to a dispatch task. bind finds or creates the binder for a transport in the
 * StreamManager's pending map under the prefixExecutor lock, then registers each requested prefix
 * and rolls back on the first refusal. run opens the host connection on its first call; on later
 * calls it re-attaches every registered handler while the connection runs. onData may first write
 * a cached 2-byte code, then reads 2 bytes with a 5 s timeout and hands the result to
 * SubportDispatchTask. Where both locks are held, prefixExecutor is taken before monitor.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.ReadOperation;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

public final class PrefixBinder extends DeferredTaskRunner implements Drainable, Runnable {
  private final TimedWaiter monitor;
  /**
   * Short key to ClosableHandler; every access holds monitor.
   */
  private final ObjectHashMap prefixes;
  /**
   * Null until the first run opens it.
   */
  private BodyHolder connection;
  private final StreamManager streamManager;
  private Transport host;
  /**
   * Remote end to Short code, read in onData under monitor; when a code is found it is written
   * back before reading.
   */
  private ObjectHashMap cachedPrefixes;

  private int registerPrefix(int prefix, ClosableHandler closer, RandomShortGenerator randomGenerator) {
    // Every refusal returns 88888, which bind treats as failure.
    int result = 88888;
    if (!this.isStillRunning()) {
      Log.logWithLevel("Attempt to register in shut-down dispatcher for " + this.host, 5, "socksys");
      return result;
    }
    Short key;
    synchronized (this.monitor) {
      if (prefix == 0x1869F) {
        // Dynamic requests are refused at 21834 entries, which leaves about two thirds of the
        // 65536 short keys free for the random probe.
        if (this.prefixes.size() >= 21834) {
          Log.logWithLevel("Very many prefixes on " + this.host + " in use; rejecting new dynamic port request", 10, "socksys");
          return result;
        }
        // The first candidate comes from next(), each retry from generate(), until an unused key
        // turns up.
        short candidate = randomGenerator.next();
        while (true) {
          key = new Short(candidate);
          if (!this.prefixes.contains(key))
            break;
          candidate = randomGenerator.generate();
        }
      } else {
        // Explicit prefixes are truncated to a short, so 70000 becomes key 4464.
        key = new Short((short)prefix);
        if (this.prefixes.contains(key)) {
          Log.logWithLevel("Cannot register " + this.host + ":" + prefix + " -- already bound", 12, "socksys");
          return result;
        }
      }
      // The duplicate check and the put share one monitor block, so two callers cannot take the
      // same key.
      this.prefixes.put(key, closer);
    }
    if (this.streamManager.settings.enabled)
      Log.logWithLevel("Registered stream prefix " + key + " on " + this.host, 15, "socksys");
    result = key.intValue();
    return result;
  }

  static public void bind(SocketSystem sel, Transport path, int[] bindPorts, ClosableHandler closer) {
    PrefixBinder dispatcher;
    StreamManager context = sel.system;
    path = path.withFilter(Rewriter.NONE_REWRITER);
    synchronized (context.prefixExecutor) {
      Object existing = context.pending.getValue(path);
      if (existing instanceof PrefixBinder) {
        dispatcher = (PrefixBinder) existing;
      } else {
        dispatcher = new PrefixBinder(sel.root, path);
        // Only transports with a parent are cached in pending; any other path gets a fresh binder
        // on each call.
        if (path.parent() != null)
          context.pending.put(path, dispatcher);
      }
      for (int i = 0; i < bindPorts.length; ++i) {
        int prefix = dispatcher.registerPrefix(bindPorts[i], closer, sel.randomGen);
        // Rollback unregisters bindPorts[0..i); dynamic entries there were already overwritten
        // with their assigned prefix, so they are removed too.
        if (prefix == 88888) {
          for (int j = 0; j < i; ++j)
            dispatcher.unregister(bindPorts[j]);
          closer.fail(40106, "Already bound: prefix " + bindPorts[i] + " at " + path);
          return;
        }
        // Only dynamic requests get their assigned prefix written back into the caller's array.
        if (bindPorts[i] != 0x1869F)
          continue;
        bindPorts[i] = prefix;
      }
      closer.attachWithCallback(dispatcher, "prefix", dispatcher.host);
      closer.addRunnable(new IntArrayTask(dispatcher, bindPorts));
    }
  }

  static Transport getHost(PrefixBinder binder) {
    return binder.host;
  }

  static TimedWaiter getMonitor(PrefixBinder binder) {
    return binder.monitor;
  }

  static ObjectHashMap getPrefixes(PrefixBinder binder) {
    return binder.prefixes;
  }

  static StreamManager getStreamManager(PrefixBinder binder) {
    return binder.streamManager;
  }

  static ClosableHandler[] drainIfEmpty(PrefixBinder binder) {
    return binder.drain(true);
  }

  // only drains when no prefix is registered if allowNonEmpty is set
  private ClosableHandler[] drain(boolean allowNonEmpty) {
    ClosableHandler[] all;
    synchronized (this.streamManager.prefixExecutor) {
      synchronized (this.monitor) {
        if (allowNonEmpty && !this.prefixes.isEmpty()) {
          return null;
        }
        all = new ClosableHandler[this.prefixes.size()];
        this.prefixes.copyValuesTo(all);
        this.prefixes.clear();
      }
      // The entry is removed only if it still maps to this binder, so a newer binder for the same
      // host survives.
      if (this.streamManager.pending.getValue(this.host) == this)
        this.streamManager.pending.remove(this.host);
      // The connection's onBegin is called while prefixExecutor is still held.
      if (this.connection != null)
        this.connection.onBegin();
    }
    return all;
  }

  static boolean shutdownUnused(PrefixBinder binder) {
    return binder.shutdownWithCode(40120);
  }

  static StreamManager managerOf(PrefixBinder binder) {
    return binder.streamManager;
  }

  static Transport hostOf(PrefixBinder binder) {
    return binder.host;
  }

  static TimedWaiter monitorOf(PrefixBinder binder) {
    return binder.monitor;
  }

  static ObjectHashMap prefixesOf(PrefixBinder binder) {
    return binder.prefixes;
  }

  @Override
  public final void onData(OctoBuffer buffer, Channel ch) {
    int code = -1;
    if (this.cachedPrefixes != null) {
      Object value;
      synchronized (this.monitor) {
        value = this.cachedPrefixes.getValue(ch.getRemoteEnd());
      }
      if (value != null) {
        // Masking widens the Short to an unsigned value, so a stored -1 yields 65535.
        code = (Short) value & 0xFFFF;
        OctoBuffer response = new OctoBuffer(2, (byte) 0);
        response.writeShort(code);
        int written = ch.write((DataReader) response);
        // If the 2-byte write is short, the channel's onBegin is called and nothing is read.
        if (written != 2) {
          Log.logWithLevel("Couldn't write 2 bytes on " + ch, 138, "socksys");
          ch.onBegin();
          return;
        }
      }
    }
    ReadOperation thunk = new ReadOperation(ch, 2);
    thunk.start();
    if (!thunk.isShutDown()) {
      // The 5000 ms timeout is set only if start did not already end the operation; code stays -1
      // when nothing was cached.
      thunk.scheduleTimeout(5000);
    }
    thunk.addRunnable(new SubportDispatchTask(this, thunk, ch, code));
  }

  private void unregister(int prefix) {
    synchronized (this.monitor) {
      this.prefixes.remove(new Short((short)prefix));
      // The shutdown task is scheduled only after the last prefix goes, and outside the monitor
      // lock.
      if (!this.prefixes.isEmpty()) {
        return;
      }
    }
    this.context.scheduleMT(new EmptyBinderShutdownTask(this));
  }

  public final void unregisterAll(int[] prefixes) {
    for (int i = 0; i < prefixes.length; ++i)
      this.unregister(prefixes[i]);
  }

  @Override
  protected final Object transformReason(int result, Object reason) {
    // drain(false) empties the map unconditionally; each handler drained is then shut down with a
    // "prefix" reason after the final status is set.
    ClosableHandler[] handlers = this.drain(false);
    Object replacement = super.transformReason(result, reason);
    this.setFinalStatus(result, replacement);
    if (handlers == null || handlers.length == 0)
      return replacement;
    CodedReason canceled = ShutdownReasons.reasonWithMessage(this, "prefix");
    for (int i = 0; i < handlers.length; ++i) {
      handlers[i].shutdownWithReason(canceled);
    }
    return replacement;
  }

  @Override
  public final void run() {
    if (this.connection == null) {
      // First call: open the connection, add it as a child and attach this binder to it.
      this.connection = this.host.open(this.context.getTimeline(), this);
      this.addChild(this.connection);
      this.connection.attach(this);
      this.connection.execute(this);
    } else if (this.connection.isClosed()) {
      this.addChildNamed(this.connection, "prefixbase");
    } else if (this.connection.isStillRunning()) {
      // If the connection reports another body and the host has no parent, the binder adopts that
      // body and registers under it in pending.
      if (this.host != this.connection.getBody() && this.host.parent() == null) {
        this.host = this.connection.getBody();
        synchronized (this.streamManager.prefixExecutor) {
          this.streamManager.pending.put(this.host, this);
        }
      }
      this.startIfNeeded();
      Object[] prefixArray;
      synchronized (this.monitor) {
        // Handlers are copied under the lock and attached after it is released.
        prefixArray = this.prefixes.valuesArray();
      }
      for (int i = 0; i < prefixArray.length; ++i) {
        ((ClosableHandler) prefixArray[i]).attachWithCallback(this, "prefix", this.host);
      }
    }
  }

  private PrefixBinder(SocketSystem sel, Transport info) {
    super(sel.settings);
    this.connection = null;
    this.prefixes = new ObjectHashMap();
    this.monitor = TimedWaiter.forObject(this);
    this.cachedPrefixes = null;
    this.streamManager = sel.system;
    this.host = info;
    sel.settings.scheduleShutdown(this);
  }

  @Override
  public final AbstractConnectionMethod getAddress() {
    return this.host;
  }

  @Override
  public final boolean isDrained() {
    // Always reports drained.
    return true;
  }
}
