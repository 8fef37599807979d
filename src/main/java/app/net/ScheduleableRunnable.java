/*
 * Schedules a wrapped task on a SyncTSComponent and tracks whether a run is pending, so onEnd can
 * cancel it.
 */
package app.net;

import app.operation.DefaultTask;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

/**
 * Runnable that will be automatically cancelled when aborted or finished.
 * schedule() makes it run 500ms from now.
 */
public class ScheduleableRunnable extends DefaultTask implements Runnable {
    private final SyncTSComponent scheduler;
    private final Runnable task;
    private boolean scheduled;
    private boolean cancelled;

    public ScheduleableRunnable(SyncTSComponent scheduler, Runnable task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    public final void schedule() {
        if (!cancelled) {
            this.scheduler.scheduleDelayed(500, this);
            this.scheduled = true;
        }
    }

    /**
     * Reschedules only when that brings the run forward. With the run due at now+1000, delay 300
     * moves it to now+300 and returns true, while delay 2000 returns false. Also returns false
     * after onEnd.
     */
    public boolean postponeBy(long delay) {
        if (cancelled || scheduler.deadlineOf(this) <= scheduler.currentMillis() + delay) {
            return false;
        }
        this.scheduler.scheduleDelayed(delay, this);
        this.scheduled = true;
        return true;
    }

    @Override
    public final void onEnd(Outcome outcome) {
        // After this, schedule and postponeBy do nothing. A pending run is cancelled, and that
        // cancellation is asserted to succeed.
        cancelled = true;
        scheduler.ensureThread();
        if (scheduled) {
            scheduled = false;
            Assert.assertLogged(this.scheduler.cancelTask(this), "prirono.lang.runnable.ScheduleableRunnable.java(ScheduleableRunnable.java:52)");
        }
    }

    @Override
    public final void run() {
        Assert.assertThat(this.scheduled, "prirono.lang.runnable.ScheduleableRunnable.java(ScheduleableRunnable.java:134)");
        // The flag is cleared before the task runs, so the task may schedule this runnable again.
        this.scheduled = false;
        this.task.run();
    }

    @Override
    public final String toString() {
        return "ScheduleableRunnable(" + this.task + ")";
    }
}
