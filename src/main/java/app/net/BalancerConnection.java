/*
 * Tracks the work items dispatched over one connection of a balancer. It keeps them in a singly
 * linked pending chain from head (oldest) to tail, together with running totals of their cost and
 * count. activate must run first: it takes the RateController and sets startTime, from which every
 * int time here is counted in milliseconds. enqueue appends an item and calls the subclass's
 * dispatch, and onComplete unlinks it and feeds its timing into the RateController. checkIdle
 * walks the chain to re-offer overdue items to the balancer, or shuts the connection down when the
 * oldest item is very late. onDestroy hands every still-linked item back to the balancer.
 */
package app.net;

import app.operation.ResultCodes;
import app.operation.SchedulingShutdown;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

public abstract class BalancerConnection extends SchedulingShutdown {
  public DefaultImpl listener = null;
  private static final CodedReason 
    inactiveCause = ShutdownReasons.forCodeWithText(40125, "inactive connection"),
    lostInterestCause =
       ShutdownReasons.forCodeWithText(40125, "All pending items lost interest");
  /**
   * Set by enqueue and cleared only when an idle, sole connection reinstalls its estimate in
   * checkIdle; isSuspended and adjust test it.
   */
  boolean active;
  int completedCount;
  /**
   * Raised by onComplete and compared against pendingCost in adjust, where exceeding it resets the
   * backoff.
   */
  int costLimit;
  RateController stats;
  int latestEvent;
  /**
   * deadline is the offset from startTime at which an empty connection is next checked for
   * inactivity.
   */
  int deadline, idleCount, backoff;
  private long startTime;
  /**
   * pendingCost is the sum of baseSize over the linked nodes and pendingCount is their number;
   * onDestroy asserts both are zero after draining the chain.
   */
  private int pendingCost = 0, pendingCount=0;
  /**
   * Reset to 0 when an item is enqueued in the same millisecond as the current tail, otherwise
   * incremented; reported as the singlets metric.
   */
  int maxOutstanding = 8;
  // chain of pending items, oldest first
  private LayoutNode head, tail, cursor;
  // Circular sample arrays, filled backwards
  private final int[] costHistory = new int[20];
  private final int[] timeHistory = new int[20];
  /**
   * Negative values count warm-up samples: starting at -10, the first nine sampleRate calls only
   * increment it, and the tenth reaches 0 and fills costHistory with the current bias.
   */
  private int historyIndex = -10;
  private ChannelStatistics metrics;
  private int timeout;
  /**
   * The one task used by every idle-check schedule here; onDestroy cancels it.
   */
  private final Runnable checkTask = new ElapsedRecordTask(this);
  public final AbstractAccumulator owner;
  final Balancer balancer;

  public BalancerConnection(AbstractAccumulator owner1) {
    // The accumulator's owner is the balancer, whose context is handed to the superclass.
    super(owner1.owner.context);
    balancer = owner1.owner;
    owner = owner1;
  }

  static int elapsedOf(BalancerConnection connection) {
    return connection.elapsed();
  }

  static void checkIdleOf(BalancerConnection connection, int time) {
    connection.checkIdle(time);
  }

  // Removes an item from the pending chain and hands it back to the balancer.
  private void unlink(QueueItem i, LayoutNode cn) {
    LayoutNode prev = null;
    // Moving the cursor off cn first keeps it from pointing at a removed node.
    if(cursor==cn) {
      advanceCursor();
    }
    if(head==cn) {
      head = cn.parent;
    } else {
      // The chain is singly linked, so the predecessor is found by scanning from head and splicing
      // around cn.
      for(LayoutNode cc = head; cc!=null; cc = cc.parent) {
        if(cc.parent==cn) {
          prev = cc;
          prev.parent = cn.parent;
          break;
        }
      }
      if(prev == null) {
        Assert.assertLogged(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:684)");
      }
    }
    cn.parent = null;
    // When cn was both head and tail, prev is still null, so tail becomes null and the chain is
    // empty.
    if(tail==cn) {
      tail = prev;
    }
    cn.gateway = null;
    pendingCost -= cn.baseSize;
    pendingCount--;
    // Undoes the increment made in enqueue before the item goes back to the balancer.
    i.attempts--;
    balancer.recycleReady(i);
  }

  /**
   * onComplete passes the item's priority value c as time. Once warmed up, scale is the rise in
   * stats.bias since this slot was written 20 samples ago. Below 100 nothing changes; otherwise it
   * is divided by the sum of the stored times. Example: a rise of 200 over a sum of 1000000 gives
   * bpms ≈ 858993.46, so 1288490 + stats.scale is passed to adjustBias.
   */
  private void sampleRate(int time) {
    final int[] hist = costHistory;
    int bias = stats.bias;
    int scale = 0;
    if(historyIndex<0) {
      if(++historyIndex==0) {
        for(int i=0; i<hist.length; i++) {
          hist[i] = bias;
        }
      }
    } else {
      scale = bias-hist[historyIndex];
      hist[historyIndex] = bias;
      timeHistory[historyIndex] = time;
      // circular advance
      if(--historyIndex<0) {
        historyIndex = hist.length-1;
      }
      if(scale<100) {
        return;
      }
      time = 0;
      for(int i=0; i<timeHistory.length; i++) {
        time += timeHistory[i];
      }
      double bpms = 4294967296.0*scale/time;
      if(bpms<=1) {
        return;
      }
      // increase the assumed connection capacity
      scale = (int) (bpms*3/2) + stats.scale;
      // The new value is applied only if it grows past stats.scale and stays below 2147483547.
      if(scale<=stats.scale || scale >= 2147483547) {
        return; // avoid overflow
      } else {
        stats.adjustBias(scale);
      }
    }
  }

  private void scheduleIdleCheck(int time) {
    if(!isShutDown()) {
      // Example: time 0, timeout 20000, scaled typeCode 500, bias 300 and owner size 2 give a
      // deadline of 19202.
      deadline = getIdleTimeout()-stats.scaleValue(balancer.typeCode)-
        stats.bias + owner.size()+time;
      scheduleAt(startTime+deadline, 5000, checkTask);
    }
  }

  private void noteTime(int t) {
    // Keeps latestEvent from ever moving backwards.
    if(latestEvent<t) {
      latestEvent = t;
    }
  }
  
  private void checkIdle(int time) {
    if(isStillRunning()) {
      LayoutNode pl, cln, following;
      QueueItem cj;
      int a, next, fetchInterval, guess;
      // With items pending, guess accumulates expected finish times along the chain. It starts at
      // max(1000, 2×fetchInterval) past latestEvent and adds 1.5× each item's estimated cost a.
      if(pendingCount!=0) {
        fetchInterval = Math.max(stats.bias, stats.slack);
        guess = Math.max(1000, fetchInterval*2)+latestEvent;
        next = Integer.MAX_VALUE;
        for(cln=head, pl=null; cln!=null; cln=following) {
          cj = cln.asItem();
          if(cj.attempts<=0) {
            Assert.assertLogged(false, "Strange refcount for "+cj);
          }
          // Once the cursor is reached (or from the start if it is null), it is dragged along to
          // the last node visited.
          cln.layoutAfter(pl);
          if(cursor==pl) {
            cursor = cln;
          }
          // For small balancer sequences the controller scales the priority; otherwise a is the
          // upper 32 bits of sequence times priority.
          if(balancer.sequence<=stats.scale/2) {
            a = stats.scaleValue(cj.getPriority());
          } else {
            // direct size estimate from the balancer's sequence factor
            a = (int) (balancer.sequence*cj.getPriority()>>>32);
          }
          // expected finish time of this item
          guess += (a*3)/2;
          // Each non-fixed item whose guess has passed is marked fixed and re-offered once. The
          // first one not yet due ends the walk and sets the next check time; fixed items are
          // skipped for re-offering but still advance guess.
          if(!cln.fixed) {
            if(time<guess) {
              next = Math.min(guess, next);
              break;
            }
            cj.limit++;
            cln.fixed = true;
            if(metrics!=null) {
              metrics.timeouts.consumeWindow(1L);
            }
            balancer.offerConnection(cj);
          }
          if(cln==head) {
            // Example: endOffset 5000 and fetchInterval 800 give 8000, while a 1000 and
            // latestEvent 4000 give 6000. So the head is declared very late from time 8000 on.
            next = Math.max(cln.endOffset()+Math.max(3000, fetchInterval*3), (2*a)+latestEvent);
            if(time>=next) {
              Log.logWithLevel(cj+" is very late (>"+(time-cln.baseOffset)+
                               " ms) from "+this+"; we shut down the connection",
                               12, balancer.label);
              context.scheduleDirect(resultTask(ResultCodes.GATEWAY_TIMEOUT));
              return;
            }
          }
          following = cln.parent;
          pl = cln;
        }
        if(next!=Integer.MAX_VALUE) {
          scheduleAt(startTime+next, 100, checkTask);
        }
      } else {
        if(time<deadline) {
          scheduleAt(startTime+deadline, 5000, checkTask);
        } else if(balancer.hasMultipleActive()) {
          Log.logWithLevel(this+" shuts down due to inactivity",
                           15, balancer.label);
          shutdownWithReason(inactiveCause);
        } else {
          // A sole connection is kept past its deadline. If tryConsume(0) fails it is rechecked
          // every 60000 ms, and after 60000 ms beyond the deadline it returns its estimate to the
          // owner and starts over inactive with warm-up history.
          if(!stats.tryConsume(0)) {
            if(time<deadline+60000) {
              scheduleDelayed(60000L, checkTask);
            } else {
              // install the current running estimate
              owner.accumulate(stats);
              stats = owner.takeResult();
              historyIndex = -10;
              active = false;
            }
          }
        }
      }
    }
  }

  private void sendMetrics() {
    metrics.pendingBytes.onBytesAcked(pendingCost);
    if(pendingCount<0) {
      Assert.assertLogged(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:453)");
    }
    if(statusCode == 10002) {
      // Under status 10002 the count is reported encoded, so 3 pending items are sent as -4.
      metrics.pendingItems.onBytesAcked(-1-pendingCount);
    } else {
      metrics.pendingItems.onBytesAcked(pendingCount);
    }
    metrics.singlets.onBytesAcked(maxOutstanding);
  }

  private void resetBackoff() {
    idleCount = 0;
    timeout = backoff = 3600000;
  }

  private void advanceCursor() {
    // Steps one node toward the tail; at the tail, or with no cursor, it wraps to head laid out
    // with no predecessor, and stays null on an empty chain.
    if(cursor!=null && cursor.parent!=null) {
      LayoutNode nxt = cursor.parent;
      nxt.layoutAfter(cursor);
      cursor = nxt;
    } else {
      cursor = head;
      if(cursor!=null) {
        cursor.layoutAfter(null);
      }
    }
  }
  
  private int elapsed() {
    return (int) (context.currentMillis()-startTime);
  }
  
  final void noteTimestamp(long t) {
    // Timestamps at or before startTime are ignored.
    if(t>startTime) {
      noteTime((int) (t-startTime));
    }
  }
  
  protected final void initMetrics(NamespacedContext jdomain) {
    if(metrics==null) {
      metrics = new ChannelStatistics(jdomain);
    }
  }
  
  public final void onComplete(QueueItem p) {
    int c = p.getPriority();
    // Only a node linking p into this connection counts; completing an item that is not pending
    // here is logged and ignored.
    LayoutNode cn = p.findByOwner(this);
    if(cn==null) {
      Log.logWithLevel("Attempt to complete non-pending "+
                       p+" on "+this,
                       5, balancer.label);
      return; 
    }
    int t = elapsed();
    noteTime(t);
    // Example: costLimit 100, cost 50 and pendingCost 120 give max(120, 200) = 200; growth stops
    // once it reaches 1073741824.
    if(costLimit<1073741824) {
      costLimit = Math.max(pendingCost, costLimit+2*c);
    }
    if(completedCount==0) {
      owner.onRemove(this);
    }
    completedCount++;
    balancer.markRetired(p, c);
    unlink(p, cn);
    // Under status 10002 the last completion schedules status 40120 instead of updating estimates.
    if(statusCode==10002 && tail==null) {
      Log.logWithLevel(this+" has completed its last work item and will shut down",
                       15, balancer.label);
      context.scheduleDirect(statusTask(40120));
    } else {
      stats.adjust(cn.baseOffset, c, t);
      sampleRate(c);
      owner.cachedResult = null;
      // An emptied chain gets slack adjusted and an inactivity check; otherwise the cursor moves
      // on and the remaining items are rechecked at once.
      if(pendingCount==0) {
        stats.adjustSlack(t);
        scheduleIdleCheck(t);
      } else {
        advanceCursor();
        checkIdle(t);
      }
      // it may be necessary to offer this connection to other
      // fetches
      balancer.scheduleCheck();
    }
    if(metrics!=null) {
      metrics.bandwidthEstimate.onBytesAcked(stats.period());
      metrics.latencyEstimate.onBytesAcked(stats.bias);
      metrics.noiseEstimate.onBytesAcked(stats.slack);
      metrics.runlength.onBytesAcked(stats.cursor);
    
      metrics.doneBytes.consumeWindow(c);
      sendMetrics();
    }
  }

  protected abstract void dispatch(QueueItem p);

  final int estimateWait(int size) {
    return timeout + stats.scaleValue(size);
  }
  
  final void enqueue(QueueItem p) {
    final int c = p.getPriority();
    active = true;
    // The scaled cost plus one is added to both timeout and backoff, so even a zero-cost item
    // counts.
    final int inc = stats.scaleValue(c) + 1;
    final int nb = backoff + inc;
    timeout += inc;
    backoff = nb;
    idleCount = 0;

    boolean freshD = false;
    int t = elapsed();
    // A check is needed after dispatch only when no unfixed item was already being watched.
    freshD = tail==null || tail.fixed;
    if(tail==null) {
      noteTime(stats.bias+t + stats.slack);
    }
    if(tail!=null && tail.baseOffset==t) {
      maxOutstanding = 0;
    } else {
      maxOutstanding++;
    }
    advanceCursor();
    advanceCursor();
    LayoutNode cn;
    // Reuses the item's link that has no owner, else creates one.
    cn = p.findByOwner((BalancerConnection) null);
    if(cn==null) {
      // no cached link object
      cn = new ChainLink(p);
    }
    cn.baseSize = c;
    cn.baseOffset = t;
    cn.gateway = this;
    cn.fixed = false;
    cn.layoutAfter(tail);
    if(cn.parent!=null) {
      Assert.assertThat(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:661)");
    }
    if(tail==null) {
      head = tail = cn;
    } else {
      tail.parent = cn;
      tail = cn;
    }
    pendingCost += c;
    pendingCount++;

    if(metrics!=null) {
      sendMetrics();
    }
    // Balanced by the decrement in unlink.
    p.attempts++;
    dispatch(p);

    if(freshD) {
      checkIdle(t);
    }
  }

  final boolean canTakeNow(QueueItem job) {
    // True when this connection is active or in status 10006 and job is not already pending here.
    return isSuspended() && job.findByOwner(this)==null;
  }
  
  public final RateController activate() {
    boolean ret;
    // Expects a single call per connection: stats must still be unset.
    if(stats!=null) {
      Assert.assertLogged(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:96)");
    }
    ret = true;
    if(!isStillRunning()) {
      owner.onFlush(true);
    } else if(balancer.isStillRunning() && owner.accepts(this)) {
      // Example: typeCode 1000 gives an initial costLimit of 501; the idle check is scheduled from
      // time 0 because startTime is set just before.
      costLimit = balancer.typeCode/2+1;
      swapStatus(10000);
      stats = owner.takeResult();
      startTime = context.currentMillis();
      balancer.addConnection(this);
      scheduleIdleCheck(0);
    } else {
      Log.logWithLevel(this+" is not needed right now; don't insert it",
                       15, balancer.label);
      ret = false;
    }
    // When the balancer is stopped or the owner refuses, the connection shuts down with 40125 and
    // null is returned.
    if(!ret) {
      shutdownWithCode(40125);
    }
    return stats;
  }
  
  public final void extend() {
    if(active) {
      // Only an active connection enters status 10006; resume returns it to 10000.
      swapStatus(10006);
      backoff = 3600000;
    }
  }
  
  /** Makes regular connections work again.
    */
  public final void resume() {
    if(statusCode==10006) {
      swapStatus(10000);
      balancer.scheduleCheck();
    }
  }
  
  public final void retire() {
    if(isStillRunning()) {
      balancer.activeCache = null;
      // With nothing pending it shuts down at once; otherwise status 10002 lets onComplete shut it
      // down after the last item.
      if(tail==null) {
        shutdownWithCode(40120);
      } else {
        swapStatus(10002);
      }
      backoff = 3600000;
    }
  }
  
  protected int getIdleTimeout() {
    return 20000;
  }
  
  final void adjust() {
    if(active) {
      final int t;
      int lim;
      int offs;
      advanceCursor();
      // Recomputes backoff and timeout from the tail's end offset, or from stats when empty.
      // Example: lim 12000, t 10000 and expGrowth 300 give giveb 2000 and backoff 1700; bias 400
      // and slack 100 give timeout 2500.
      if(pendingCost>costLimit) {
        resetBackoff();
      } else {
        t = elapsed();
        // let the last element govern
        if(tail==null) {
          lim = stats.currentValue();
          offs = stats.floor;
        } else {
          lim = tail.endOffset();
          offs = tail.offset;
        }
        if(metrics!=null) {
          metrics.runlengthTarget.onBytesAcked(t-offs);
        }
        // A head overdue by more than bias plus slack resets to the full backoff instead.
        if(head!=null && t>head.endOffset()
           + stats.bias+stats.slack) {
          resetBackoff();
        } else {
          final int expGrowth;
          int giveb;
          // Within 10000 ms of offs, backoff is reduced by at most 500; later the limit gets 50 ms
          // extra and no reduction.
          if(t-offs < 10000) {
            expGrowth = Math.min(500,
                                 stats.slack*2
                                 +stats.scaleValue(balancer.typeCode));
          } else {
            lim += 50;
            expGrowth = 0;
          }
          giveb = Math.max(0, lim-t);
          backoff = giveb-expGrowth;
          timeout = stats.bias + giveb + stats.slack*1;
          if(stats.tryConsume(pendingCount)) {
            idleCount++;
          } else {
            idleCount = 0;
          }
        }
      }
    } else {
      resetBackoff();
    }
  }

  final void kickIdle() {
    if(pendingCount==0 && isStillRunning()) {
      scheduleIdleCheck(elapsed());
    }
  }

  @Override
  protected void onDestroy() {
    LayoutNode link;
    QueueItem job;
    context.cancelTask(checkTask);
    if(stats!=null) {
      if(pendingCount!=0) {
        int sc = pendingCount, sb = pendingCost;
        // A connection that completed nothing also tells its owner via onFlush(false).
        if(completedCount==0) {
          owner.onFlush(false);
        }
        Log.logWithLevel(this+" shuts down ("
                         +statusText()+") with "+
                         pendingCount+" pending items after "+
                         completedCount+" items done",
                         15, balancer.label);
      }
      // unlink everything, offering items not yet re-offered
      // to the balancer
      while(head!=null) {
        link = head;
        job = link.asItem();
        // Items not yet re-offered by checkIdle are offered now; unlink advances head, so the loop
        // drains the chain.
        if(!link.fixed) {
          job.limit++;
          balancer.offerConnection(job);
        }
        unlink(job, link);
      }
      if(pendingCount!=0) {
        Assert.assertLogged(false, "pendingCount is "+pendingCount);
      }
      if(pendingCost!=0) {
        Assert.assertLogged(false, "pendingCost is "+pendingCost);
      }
      balancer.removeConnection(this);
    } else {
      // never set up; nothing may be pending
      if(pendingCount != 0) {
        Assert.assertThat(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:938)");
      }
      if(pendingCost != 0) {
        Assert.assertThat(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:939)");
      }
      if(head != null) {
        Assert.assertThat(false, "example.balancer.BalancerConnection.java(BalancerConnection.java:940)");
      }
    }
    super.onDestroy();
  }

  public final boolean isSuspended() {
    return active || statusCode==10006;
  }

  protected final boolean dropIrrelevant() {
    if(!isShutDown()) {
      LayoutNode chain;
      QueueItem poo;
      int n = 0;
      chain = head;
      // Expired items are skipped; any live item not done keeps the connection, and an empty or
      // all-expired chain also returns false. Example: two expired items and one done item give n
      // = 1 and a shutdown.
      while(chain!=null) {
        poo = chain.asItem();
        if(!poo.isExpired()) {
          if(poo.done) {
            n++;
          } else {
            return false;
          }
        }
        chain = chain.parent;
      }
      // these items have all lost interest
      if(n>0) {
        Log.logWithLevel(this+" shuts down because none of the "+
                         n+" pending items are relevant",
                         15, balancer.label);
        shutdownWithReason(lostInterestCause);
        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }
}
