/*
 * A pooled daemon thread that runs one OctoThread task at a time, with all state changes made
 * under lock. assign hands a task to a waiting thread and wakes it, and run executes the task,
 * clears it and returns the thread to the pool. After release or a 30 s idle wait the thread ends,
 * and the pool then removes it.
 */
package app.net;

import app.log.Platform;

final public class ReusableThread extends Thread {
  private long lastStart;
  private final TimedWaiter lock;
  private boolean keepAlive;
  private final WorkerPool pool;
  private OctoThread task;
  /**
   * 0 means waiting, 1 means assigned a task, 2 means finished.
   */
  private int state;

  ReusableThread(final WorkerPool threadConfig) {
    super();
    this.keepAlive=true;
    this.lock=TimedWaiter.forObject(this);
    this.pool=threadConfig;
    this.setPriority(threadConfig.getMaxThreads());
    this.setDaemon(true);
    this.state=0;
  }

  public final long getLastStart() {
    return this.lastStart;
  }

  final boolean assign(final OctoThread task, final String assignmentName) {
    boolean mh=false;
    synchronized(this.lock) {
      // Returns false once the thread has finished, so the caller must pick another thread;
      // assigning to a thread in state 1 goes to Assert.
      if ((this.state!=2)) {
        if (this.state != 0) {
            Assert.assertThat(false, "Not in waiting state");
        }
        this.setName(assignmentName);
        this.task=task;
        this.state=1;
        this.lock.notify();
        mh=true;
      }
    }
    return mh;
  }

  final OctoThread getTask() {
    synchronized(this.lock) {
      final OctoThread tmp=this.task;
      return tmp;
    }
  }

  final void release() {
    synchronized(this.lock) {
      // Releasing a thread that holds an assigned task goes to Assert; state 2 makes run exit at
      // its next check.
      if (this.state==1) {
              Assert.assertThat(false, "prirono.lang.ReuseableThread.java(ReuseableThread.java:95)");
      }
      this.state=2;
      this.lock.notify();
    }
  }

  @Override
  public final void run() {
    try {
      Platform.getPlatform();
      this.lastStart=-1L;
    try {
      Platform.getPlatform();
    } catch (Throwable t) {
      System.err.println("In octothread (0): "+MonotonicClock.stackTraceOf(t));
      }
      while (true) {
        synchronized (this.lock) {
          // Waits at most 30000 ms for a task. Waking without an assignment, whether by timeout or
          // release, ends the thread.
          if (this.state==0) {
            try {
              this.lock.wait(30000L);
            } catch (java.lang.InterruptedException ie) {
              System.err.println("Unexpected interrupt in OctoThread: "+ie);
            }
          }
          if (this.state != 1) {
              this.state = 2;
              return;
          }
        }
        try {
          // The task runs outside the lock, so assign and release are not blocked while it runs.
          this.task.runTask();
        } catch (java.lang.Throwable t) {
          Throwable t2=t;
          // Initializer errors are unwrapped so the log and handleError see the underlying cause.
          if (t2 instanceof ExceptionInInitializerError) {
            t2=t2.getCause();
          }
          Log.logWithSource(t2,"Caught on toplevel in reusablethread "+OctoThread.currentName(),5,"octothread");
          this.task.handleError(t2);
        }
        // Thread.interrupted also clears the interrupt flag, so it does not carry over into the
        // next task.
        if (this.interrupted()) {
          Log.logWithSource("Terminated OctoThread was in interrupted state", null,5,"octothread");
        }
        this.task.markSleeping();
        // The task is cleared and the state reset before the thread goes back to the pool, so a
        // following assign finds it waiting.
        synchronized (this.lock) {
          this.task=null;
          this.state=0;
        }
        if (!this.keepAlive) {
          break;
        }
        this.pool.releaseThread(this);
      }

      this.release();
      return;
    } catch (java.lang.Throwable t3) {
      System.err.println("In octothread (1): "+MonotonicClock.stackTraceOf(t3));
    } finally {
      try {
        Platform.getPlatform();
      } catch (Throwable t4) {
        System.err.println("In octothread (2): "+MonotonicClock.stackTraceOf(t4));
      }
      // Runs on every exit path, including the idle timeout, so the pool never keeps a dead
      // thread.
      this.pool.removeThread(this);
    }
  }
}
