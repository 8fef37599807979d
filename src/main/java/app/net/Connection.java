/*
 * Holds the state of one connection. A session id is built from the class-load time plus a random
 * draw, and each instance has a counter, a name holder, and inbound, outbound and control flags.
 * It also keeps paired local and remote formatter and writer slots and a list of handlers. The
 * setters and getters for the formatter, writer and handler slots all synchronize on one waiter
 * object tied to this instance, so a writer replaced on one thread is seen by readers on another.
 * The package-private name and remote fields are read without that lock.
 */
package app.net;

import app.core.AtomicFlag;
import app.core.CounterLong;
import app.core.NameHolder;
import app.core.ByteUtil;

public final class Connection implements SessionSource {

   /**
    * Captured once when the class loads, so every instance in a run shares it, and getStartTime
    * returns exactly this value.
    */
   private static final long startMillis = System.currentTimeMillis();
   private final TimedWaiter lock = TimedWaiter.forObject(this);
   public final CounterLong clock;
   private final long sessionId;
   public final NameHolder bandwidth;

   public Connection() {
      // The id is the start time times 1000 plus ByteUtil.RANDOM.nextInt(1000). With a start time
      // of 5 and a draw of 42 it is 5042, so ids in one run differ only by that draw.
      this.sessionId = (startMillis * 1000L + ByteUtil.RANDOM.nextInt(1000));
      this.clock = new CounterLong(0L);
      this.bandwidth = new NameHolder();
      // Inbound starts true, while outbound and control start false.
      this.inbound = new AtomicFlag(true);
      // Until replaced, the local formatter is an ExceptionLogFormatter, the remote one is a
      // DefaultLogFormatter, and both writer slots hold NoOpCallbacks.
      this.localLu = new ExceptionLogFormatter();
      this.localConfig = new NoOpCallbacks();
      this.outbound = new AtomicFlag(false);
      this.remoteLu = new DefaultLogFormatter();
      this.remoteConfig = new NoOpCallbacks();
      this.control = new AtomicFlag(false);
      this.handlers = new HandlerList();
   }

   public static long getStartTime() {
      return startMillis;
   }

   String name;
   ProxyConnectInfo remote;
   public final AtomicFlag inbound;
   private LogFormatter localLu;
   private LogWriter localConfig;
   public final AtomicFlag outbound;
   private LogFormatter remoteLu;
   private LogWriter remoteConfig;
   public final AtomicFlag control;
   private final HandlerList handlers;

   public final void setLocalConfig(LogWriter localConfig) {
      synchronized(this.lock) {
         this.localConfig = localConfig;
      }
   }

   public final long getSessionId() {
      return this.sessionId;
   }

   public final void setRemoteConfig(LogWriter remoteConfig) {
      synchronized(this.lock) {
         this.remoteConfig = remoteConfig;
      }
   }

   public final String getName() {
      return this.name;
   }

   public final void addHandler(LogWriter handler) {
      synchronized(this.lock) {
         this.handlers.add(handler);
      }
   }

   public final LogFormatter getInbound() {
      synchronized(this.lock) {
         return this.localLu;
      }
   }

   public final LogWriter getLocalConfig() {
      synchronized(this.lock) {
         return this.localConfig;
      }
   }

   public final LogWriter getRemoteConfig() {
      synchronized(this.lock) {
         return this.remoteConfig;
      }
   }

   public final LogFormatter getOutbound() {
      synchronized(this.lock) {
         return this.remoteLu;
      }
   }

   /**
    * Returns the handler list itself, typed as a LogWriter. The lock covers only reading the
    * field, not what the caller later does with the list.
    */
   public final LogWriter getHandlers() {
      synchronized(this.lock) {
         return this.handlers;
      }
   }

   public final ProxyConnectInfo getRemote() {
      return this.remote;
   }
}
