/*
 * Keeps queue items in a ready set and hands them to connections, while a retired set holds items
 * that were assigned at least once. Balancing happens in runBalancing and drainPending, reached
 * through the static runScheduler and flushQueue; scheduleCheck schedules the check task. While a
 * pass runs, the running flag diverts insertions and removals into pendingQueue so the ready set
 * is not changed under the pass, and drainPending merges them back. Item deadlines are int
 * milliseconds relative to epochOffset. Items overdue by a timeout learned from completion
 * latencies put the balancer into superpanic, where only those items are eligible.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectSet;
import app.collections.RedBlackSet;
import app.collections.RemovableIterator;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.core.Appender;
import app.core.RateSampler;

///
/// Balances queued items over a set of connections.
///
public abstract class Balancer extends SchedulingShutdown {
  public static final DoubleArrayConverter DEFAULT_CONVERTER = new DefaultSearchConfig();
  public static final BalancerPolicy DEFAULT_FILTER = new SegmentMatcher();
  /**
   * True while some retired item is overdue; isEligible then admits only pending items, and no
   * overflow item is taken from the ready set.
   */
  private boolean superpanic;
  /**
   * A ready item taken out during one pass and offered to successive idle connections; it must be
   * null when a pass starts.
   */
  private QueueItem pendingOverflow;
  public RateController statsListener;
  protected boolean flushing;
  BalancerConnection[] activeCache;
  /**
   * Ready items held back from getSurplus: runBalancing sets two per connection plus two, less two
   * for each inactive connection that is not suspended, and addConnection adds two.
   */
  int reserve;
  boolean rebalanceNeeded;
  /**
   * Entries queued or released while a pass runs, plus done or retryable items after assignment;
   * null when empty, merged back by drainPending.
   */
  private ObjectSet pendingQueue;
  public long sequence = 1L;
  public boolean fastMode = false;
  public DefaultImpl listener = null;
  Reserved stats = null;
  ReservedHolder logger = null;
  private final RateSampler rateMeter = new RateSampler(context);
  long lastTick = 0L;
  BalancerConnection[] connections = new BalancerConnection[0];
  /**
   * Time at which checkStarvation next acts; refreshDeadline moves it whenever a connection is
   * added or removed.
   */
  private long panicDeadline = Long.MAX_VALUE - 100L;
  private int nextId = 1;
  private final RedBlackSet readyQueue = new RedBlackSet(QueueItem.EMPTY_HANDLER);
  /**
   * Items assigned at least once, kept until queueRetired; runBalancing walks it in order to find
   * overdue ones.
   */
  final RedBlackSet retiredQueue = new RedBlackSet(QueueItem.EMPTY_HANDLER);
  /**
   * Set for the length of a balancing pass and cleared only by drainPending.
   */
  private boolean running = false;
  /**
   * Prevents scheduling the check task twice; cleared through resetScheduled.
   */
  private boolean checkScheduled = false;
  private final Runnable checkTask = new BalancerCheckTask(this);
  public final String label;
  final DoubleArrayConverter strategy;
  private final BalancerPolicy policy;
  final int typeCode;
  /**
   * Base from which item deadlines and elapsed times are counted as int milliseconds.
   */
  private final int epochOffset;

  private Balancer(SyncTSComponent parent, int typeMS, DoubleArrayConverter strategy,
      BalancerPolicy policy, String label) {
    super(parent);
    this.label = label == null ? "balancer" : label;
    this.strategy = strategy;
    this.policy = policy;
    this.typeCode = typeMS;
    this.epochOffset = (int) parent.currentMillis();
  }

  protected Balancer(SyncTSComponent parent, int typeClass, String label) {
    this(parent, 4011, DEFAULT_CONVERTER, DEFAULT_FILTER, label);
  }

  static void resetScheduled(Balancer balancer) {
    balancer.checkScheduled = false;
  }

  /**
   * Schedules the check after the shortest positive backoff among the connections, e.g. backoffs
   * 0, 500 and 2000 give 500 ms. If no backoff is positive, the 3600000 sentinel stays and nothing
   * is scheduled.
   */
  private void scheduleWakeup(BalancerConnection[] conns) {
    if (!checkScheduled) {
      int minDelay = 3600000;
      for (int idx = 0; idx < conns.length; idx++) {
        int delay = conns[idx].backoff;
        if (delay > 0) minDelay = Math.min(delay, minDelay);
      }
      if (minDelay != 3600000) context.scheduleDelayed(minDelay, this.checkTask);
    }
  }

  static void runScheduler(Balancer balancer) {
    balancer.runBalancing();
  }

  static void flushQueue(Balancer balancer) {
    balancer.drainPending();
  }

  /**
   * Items entering while a pass runs go to pendingQueue. Otherwise a check is scheduled only when
   * the item becomes the first of the ready set.
   */
  private void enqueueReady(QueueItem entry) {
    QueueItem.initStatic();
    if (entry.queued)
      Assert.assertThat(false, "prirono.balancer.Balancer.java(Balancer.java:720)");
    entry.queued = true;
    if (this.running) {
      queuePending(entry);
    } else {
      this.readyQueue.add(entry);
      if (entry == this.readyQueue.first()) scheduleCheck();
    }
  }

  /**
   * Binds a fresh item to this balancer with the next id, starting at 1, and a zero limit; the
   * item must not yet be owned, queued or attempted.
   */
  private void attachConnection(QueueItem entry) {
    if (entry.queue != null)
      Assert.assertThat(false, "prirono.balancer.Balancer.java(Balancer.java:735)");
    if (entry.queued || entry.attempts != 0)
      Assert.assertThat(false, "prirono.balancer.Balancer.java(Balancer.java:736)");
    entry.queue = this;
    entry.index = this.nextId++;
    entry.limit = 0;
  }

  private void queuePending(QueueItem entry) {
    if (this.pendingQueue == null) this.pendingQueue = new ObjectSet();
    this.pendingQueue.add(entry);
  }

  /**
   * Pushes the starvation check 120000 ms out, or 122345 ms in fast mode.
   */
  private void refreshDeadline() {
    this.panicDeadline = context.currentMillis() + 120000L;
    if (this.fastMode) this.panicDeadline += 2345L;
  }

  /**
   * Once the deadline passes, it is re-armed 24000 ms later before anything else, so the check
   * repeats at that period. The loop keeps the connection with the highest deadlineFor cost, the
   * earlier one on ties. It returns without retiring if any connection is inactive, and if no cost
   * is above zero, null is passed to onAutoRetire.
   */
  private void checkStarvation() {
    if (context.currentMillis() >= this.panicDeadline) {
      this.panicDeadline = context.currentMillis() + 24000L;
      BalancerConnection worst = null;
      int idx = 0;
      int bestCost = 0;
      while (idx < this.connections.length) {
        BalancerConnection conn = this.connections[idx];
        if (!conn.active) return;
        int cost = conn.stats.deadlineFor(this.typeCode);
        // A cost not above the best so far is swapped back to the previous best, so the running
        // best survives the next two assignments.
        if (cost <= bestCost) {
          cost = bestCost;
          conn = worst;
        }
        bestCost = cost;
        worst = conn;
        idx++;
      }
      onAutoRetire(worst);
    }
  }

  private void runBalancing() {
    // Stays set on every return from this method; drainPending is what clears it.
    this.running = true;
    // Example: three connections, one inactive and not suspended, give 3 * 2 + 2 - 2 = 6.
    this.reserve = this.connections.length * 2 + 2;
    if (isStillRunning() && isStarted()) {
      if ((this.rebalanceNeeded) || (!this.readyQueue.isEmpty())) {
        this.rebalanceNeeded = false;
        boolean panic = false;
        QueueItem waiting = null;
        int threshold = 0;
        if (!this.flushing) {
          // Skipped while flushing, which leaves panic false and so clears superpanic.
          for (ElementIterator iter = this.retiredQueue.asMap(); iter.hasNext(); ) {
            QueueItem entry = (QueueItem) iter.next();
            if (entry.pending) {
              waiting = entry;
            } else {
              // Computed once per pass and only with at least three latency samples; with fewer,
              // no further item is judged overdue.
              if (threshold == 0) {
                long now = context.currentMillis();
                if (this.rateMeter.getSamples() < 3L) {
                  break;
                }
                // Example: an average latency of 2000 ms gives a 6000 ms timeout. At 100000 ms
                // past epochOffset the threshold is 94000, so an item assigned at 93000 is
                // overdue.
                int timeoutMillis = Math.max(4000, (int) this.rateMeter.getAverage() * 3);
                threshold = (int) now - this.epochOffset - timeoutMillis;
              }
              if (entry.deadline <= threshold) {
                entry.pending = true;
                waiting = entry;
              } else {
                // stop at the first entry that is not overdue
                break;
              }
            }
          }
          panic = waiting != null;
          if ((panic) && (!this.superpanic)) {
            Log.logWithLevel(" enters superpanic due to " + waiting, 12, this.label);
          } else if ((!panic) && (this.superpanic))
            Log.logWithLevel(this + " overcame superpanic", 15, this.label);
        }
        this.superpanic = panic;
        BalancerConnection[] conns = this.connections;
        if (this.pendingOverflow != null)
          Assert.assertThat(false, "prirono.balancer.Balancer.java(Balancer.java:945)");
        for (int idx = 0; idx < conns.length; idx++) {
          BalancerConnection conn = conns[idx];
          conn.adjust();
          if (!conn.isSuspended()) {
            // Only connections idle for more than twice the connection count get an overflow item,
            // and never while flushing. In superpanic, only an item already carried from an
            // earlier connection is offered.
            if ((conn.idleCount > conns.length * 2) && (!this.flushing)) {
              boolean allowOverflow = false;
              if (this.pendingOverflow != null) allowOverflow = true;
              else if (!this.superpanic) {
                if (!this.readyQueue.isEmpty()) {
                  this.pendingOverflow = ((QueueItem) this.readyQueue.pollFirst());
                  this.readyQueue.remove(this.pendingOverflow);
                  this.pendingOverflow.queued = false;
                  allowOverflow = true;
                }
              }
              // A connection that refuses leaves the item carried on to the next idle connection.
              if ((allowOverflow) && (conn.canTakeNow(this.pendingOverflow))) {
                assignConnection(this.pendingOverflow, conn, null);
                this.pendingOverflow = null;
                // The pass ends at once if the balancer was shut down during the assignment.
                if (isShutDown()) return;
              }
            }
            if (!conn.active) this.reserve -= 2;
          }
        }
        // An item that no connection took goes back to the ready set as queued.
        if (this.pendingOverflow != null) {
          this.readyQueue.add(this.pendingOverflow);
          this.pendingOverflow.queued = true;
          this.pendingOverflow = null;
        }
        // The policy does the regular assignment. Its result, forced true by a non-empty ready
        // set, goes to shouldRun, and the starvation check runs only when shouldRun declines.
        boolean more = this.policy.matches(this, conns, this.flushing);
        if ((this.flushing) || (!isStillRunning())) return;
        if (!this.readyQueue.isEmpty()) {
          scheduleWakeup(conns);
          more = true;
        }
        if (!shouldRun(more)) {
          checkStarvation();
          return;
        }
      }
    }
  }

  /**
   * Done entries are dropped from the ready set and recycled, and the rest are put back as queued.
   * Every call ends the pass by clearing flushing and running.
   */
  private void drainPending() {
    if (this.pendingQueue != null) {
      scheduleCheck();
      while (!this.pendingQueue.isEmpty()) {
        QueueItem entry = (QueueItem) this.pendingQueue.pollFirst();
        if (entry.done) {
          this.readyQueue.remove(entry);
          entry.queued = false;
          entry.recycle();
        } else {
          this.readyQueue.add(entry);
          entry.queued = true;
        }
      }
      this.pendingQueue = null;
    }
    this.flushing = false;
    this.running = false;
  }

  @Override
  public final void onStart() {
    onBalancerStart();
    scheduleDelayed(1073741824L, statusTask(40043));
    scheduleCheck();
  }

  public void dumpStatus(Appender log) {
    for (int i = 0; i < this.connections.length; i++) {
      BalancerConnection conn = this.connections[i];
      log.appendStringOrNull("\n\t").appendStringOrNull(conn.statusText());
      log.appendStringOrNull(" - ").appendObject(conn);
    }
  }

  protected void onAutoRetire(BalancerConnection conn) {
    Log.logWithLevel("Auto-retire " + conn, 100, this.label);
  }

  final void offerConnection(QueueItem item) {
    if ((!item.isExpired()) && (!item.queued) && (!isShutDown())) {
      if (item.done) {
        item.timedOut = true;
      } else {
        enqueueReady(item);
      }
    }
  }

  /**
   * Acts at most once per item because of retained. The latency sample is elapsed time minus the
   * assignment time, e.g. assigned at 90000 and retired at 92500 records 2500 ms, which feeds the
   * superpanic timeout; never-assigned items, still at Integer.MAX_VALUE, add no sample.
   */
  final void markRetired(QueueItem item, int statusCode) {
    item.done = true;
    if (!item.retained) {
      item.retained = true;
      queueRetired(item);
      long now = context.currentMillis();
      int elapsed = (int) now - this.epochOffset;
      if (item.deadline < Integer.MAX_VALUE) this.rateMeter.recordAt(now, elapsed - item.deadline);
      if (this.statsListener != null) this.statsListener.adjust(item.deadline, statusCode, elapsed);
    }
  }

  /**
   * Does nothing once shut down. A queued item is first taken out of the ready set, through the
   * iterator when one is given, which must then point at the item. The first assignment stamps the
   * deadline and enters the retired set. Done items are parked in pendingQueue for drainPending to
   * recycle.
   */
  final void assignConnection(QueueItem entry, BalancerConnection targetRun, RemovableIterator copy) {
    if (isShutDown()) {
      return;
    }
    if (entry.queued) {
      if (copy != null) {
        if (entry != copy.current())
          Assert.assertThat(false, "prirono.balancer.Balancer.java(Balancer.java:814)");
        copy.remove();
      } else {
        this.readyQueue.remove(entry);
      }
    }
    if (entry.deadline == Integer.MAX_VALUE) {
      entry.deadline = (int) context.currentMillis() - this.epochOffset;
      this.retiredQueue.add(entry);
    }
    if (entry.done) {
      queuePending(entry);
      entry.queued = true;
    } else {
      entry.queued = false;
      // Assigning to an inactive connection creates a fresh item through newTarget. An already
      // expired one is assigned to the same connection at once; otherwise it waits in the ready
      // set.
      if ((!targetRun.active) && (!entry.isExpired())) {
        QueueItem secondariesRun = newTarget();
        attachConnection(secondariesRun);
        if (secondariesRun.isExpired()) {
          assignConnection(secondariesRun, targetRun, null);
          if (isShutDown()) {
            return;
          }
        } else {
          enqueueReady(secondariesRun);
        }
      }
      targetRun.enqueue(entry);
      // Retryable items are also parked in pendingQueue, so drainPending puts them back into the
      // ready set.
      if ((isStillRunning()) && (entry.isRetryable())) {
        queuePending(entry);
      }
    }
  }

  protected abstract boolean shouldRun(boolean more);

  /**
   * The new connection goes first in a fresh array, and the cached active list is dropped.
   * Existing connections are kicked. The new one is added as a child without running and notes the
   * latest target start recorded by add.
   */
  final void addConnection(BalancerConnection conn) {
    if (!isStillRunning())
      Assert.assertLogged(false, "prirono.balancer.Balancer.java(Balancer.java:542)");
    refreshDeadline();
    this.reserve += 2;
    for (int i = 0; i < this.connections.length; i++) {
      this.connections[i].kickIdle();
    }
    BalancerConnection[] conns = new BalancerConnection[this.connections.length + 1];
    System.arraycopy(this.connections, 0, conns, 1, this.connections.length);
    conns[0] = conn;
    this.connections = conns;
    this.activeCache = null;
    addCheckedChildNoRun(conn);
    conn.noteTimestamp(this.lastTick);
    scheduleCheck();
  }

  /**
   * While a pass runs, the item goes to pendingQueue instead, and drainPending decides by its done
   * flag.
   */
  final void releaseReady(QueueItem entry) {
    if (entry.queued) {
      if (this.running) {
        queuePending(entry);
      } else {
        this.readyQueue.remove(entry);
        entry.queued = false;
      }
    }
  }

  /**
   * Builds a copy without the connection, passes its stats to its owner's accumulator and restarts
   * the starvation deadline. An unknown connection is logged unless its status is 40125.
   */
  protected void removeConnection(BalancerConnection conn) {
    this.activeCache = null;
    for (int i = 0; i < this.connections.length; i++) {
      if (this.connections[i] == conn) {
        BalancerConnection[] conns = new BalancerConnection[this.connections.length - 1];
        System.arraycopy(this.connections, 0, conns, 0, i);
        System.arraycopy(this.connections, i + 1, conns, i, this.connections.length - 1 - i);
        this.connections = conns;
        AbstractAccumulator owner = conn.owner;
        if (conn.owner != owner)
          Assert.assertThat(false,
              "prirono.balancer.BalancerTarget.java(BalancerTarget.java:152)");
        owner.accumulate(conn.stats);

        refreshDeadline();
        return;
      }
    }
    if (conn.statusCode() != 40125)
      Assert.assertLogged(false, "Attempt to remove unknown connection " + conn);
  }

  /**
   * Removing a pending item may end superpanic, so a check is scheduled.
   */
  final void queueRetired(QueueItem entry) {
    if (entry.pending) scheduleCheck();
    this.retiredQueue.remove(entry);
    if (entry.queued) {
      this.readyQueue.remove(entry);
      entry.queued = false;
    }
  }

  final void recycleReady(QueueItem entry) {
    entry.recycle();
    scheduleCheck();
  }

  final boolean isEligible(QueueItem entry) {
    return this.superpanic ? entry.pending : true;
  }

  /**
   * Cached until a connection is added or removed. When all connections are active, the
   * connections array itself is returned, so callers must not modify it. Otherwise active ones are
   * filled from the end, reversing their order: A, B, C with B inactive yields C, A.
   */
  public final BalancerConnection[] getActiveConnections() {
    if (this.activeCache == null) {
      int count = 0;
      BalancerConnection[] conns = this.connections;
      for (BalancerConnection conn : conns)
        if (conn.active) count++;
      if (count == this.connections.length) {
        this.activeCache = this.connections;
      } else {
        this.activeCache = new BalancerConnection[count];
        BalancerConnection[] conns1 = this.connections;
        for (BalancerConnection conn : conns1)
          if (conn.active) this.activeCache[(--count)] = conn;
      }
    }
    return this.activeCache;
  }

  /**
   * Repeats a pass with flushing set, which disables overflow hand-outs, superpanic, wakeups and
   * the starvation check, for as long as the pass deferred entries. Refused while a pass is
   * already running.
   */
  public final void flush() {
    if (isStillRunning()) {
      if (!this.running) {
        boolean more;
        do {
          this.flushing = true;
          runBalancing();
          // Read before drainPending, which sets pendingQueue back to null.
          more = this.pendingQueue != null;

          drainPending();
        } while ((more) && (isStillRunning()));
      } else {
        Log.logWithLevel(this + ": ignoring flush while scheduler is still running", 15,
            this.label);
      }
    }
  }

  protected abstract QueueItem newTarget();

  protected void onBalancerStart() {
  }

  protected void onStop() {
  }

  final QueueItem newPendingTarget() {
    QueueItem secondariesRun = newTarget();
    attachConnection(secondariesRun);
    return secondariesRun;
  }

  final RemovableIterator firstReady() {
    return this.readyQueue.asMap();
  }

  @Override
  protected void onDestroy() {
    // Cancels the check, merges deferred entries into the ready set and recycles every ready item.
    context.cancelTask(this.checkTask);
    if (this.pendingQueue != null) this.readyQueue.addAll(this.pendingQueue);
    this.pendingQueue = null;
    ElementIterator entries = this.readyQueue.asMap();
    while (entries.hasNext()) {
      QueueItem item = (QueueItem) entries.next();
      item.queued = false;
      item.recycle();
    }
    this.readyQueue.clear();
    super.onDestroy();
  }

  final boolean hasMultipleActive() {
    // True only with three or more active connections.
    return getActiveConnections().length > 2;
  }

  public final void scheduleCheck() {
    if (isStillRunning() && isStarted() && !this.checkScheduled) {
      context.scheduleDirect(this.checkTask);
      this.checkScheduled = true;
    }
  }

  public final int getSurplus() {
    // Example: 10 ready items with a reserve of 6 give 4; the result can be negative.
    return this.readyQueue.size() - this.reserve;
  }

  /**
   * Connections kept before an unpinned target refuses a second connection of its own (see
   * BalancerTarget.accepts).
   */
  int minConnections = 1;

  /** A target took a connection: its start becomes the latest tick the new connection notes. */
  final void add(BalancerTarget target) {
    // This time is what addConnection passes to noteTimestamp.
    this.lastTick = context.currentMillis();
  }

  /**
   * A connection of the target ended before completing anything. Unless it was never set up
   * (flushed and empty), the target cools down from now on; the balancer checks again.
   */
  final void update(BalancerTarget target, boolean isFlushedAndEmpty) {
    // Only the first failure sets the deadline, since a non-zero one is kept.
    if (!isFlushedAndEmpty && target.deadline == 0) target.deadline = context.currentMillis();
    scheduleCheck();
  }

  /**
   * The item went to a connection that blocked at once (status 10006): like an overdue item it is
   * offered again, so another connection may take it.
   */
  final void markBlocked(QueueItem item) {
    // attachConnection starts this count at zero.
    item.limit++;
    offerConnection(item);
  }
}
