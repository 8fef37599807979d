/*
 * Worker thread of a component: it registers itself in the shared registry, sets up the
 * component's counters and slice tracker, starts the handler, then runs the slice loop. The loop
 * ends when shutdown is requested or nothing is left to finish. Each pass collects runnables under
 * the component's monitor and waits on the idler handle while none are ready. It then runs them
 * outside the lock, followed by every timed task already due. On exit, normal or by exception, it
 * unregisters the thread, forces a shutdown if none happened and logs timed tasks that will never
 * run.
 */
package app.operation;

import app.collections.ElementIterator;
import app.collections.IndexedCollection;
import app.collections.RingDeque;
import app.core.StringFormatUtils;
import app.core.Tasks;
import app.core.StrBuilder;
import app.log.Platform;
import app.net.Assert;
import app.net.FlowListener;
import app.net.Log;
import app.net.MonotonicClock;
import app.net.OctoThread;
import app.net.QualifiedName;

public final class WorkerThread extends OctoThread {
   /**
    * Before each wait, sliceCounter receives maxLatency and waitCounter receives maxBusy; both are
    * created in runTask.
    */
   FlowListener sliceCounter;
   FlowListener waitCounter;
   final SyncTSComponent owner;
   /**
    * Set just before the worker waits, so the next pass closes the wait on the slice tracker.
    */
   boolean pendingSliceEnd = false;
   /**
    * Deadline of the last timed task run. The next pass records now minus this as latency, then
    * clears it.
    */
   long busyStart = 0L;
   /**
    * Largest gap between a planned wake time and the time seen on waking; reset after each report.
    */
   long maxBusy = 0L;
   long maxLatency = 0L;
   /**
    * Runnables collected for the current slice; cleared at the start of every pass.
    */
   final RingDeque toRunNow = new RingDeque(32);
   /**
    * Time the worker planned to wake at, or 0 when it waits with no timed task.
    */
   long lastTaskTime = 0L;

   WorkerThread(SyncTSComponent owner) {
      super("/" + owner.componentName);
      this.owner = owner;
   }

   static SyncTSComponent ownerOf(WorkerThread thread) {
      return thread.owner;
   }

   private void sliceLoop() {
      Platform.isDebugEnabled();
      Platform.getPlatform();

      // Each iteration is one slice: collect under the monitor, then run outside it so other
      // threads can keep calling scheduleMT.
      while(!this.owner.shutdownRequested) {
         this.toRunNow.clear();
         synchronized(this.owner.monitor) {
            while(true) {
               this.owner.busyFlag = false;
               boolean refreshed;
               // The clock is refreshed again once enough tasks have been started
               if(this.owner.taskCountTotal >= SyncTSComponent.getLastSliceTime(this.owner)) {
                  SyncTSComponent.callRefreshNow(this.owner);
                  refreshed = true;
                  SyncTSComponent.setLastSliceTime(this.owner, this.owner.taskCountTotal + SyncTSComponent.getStartCount(this.owner));
               } else {
                  refreshed = false;
               }

               // pendingSliceEnd is set only just before waiting, and the wait path also resets
               // the task-count threshold, so the clock is refreshed here on waking. The assertion
               // checks that.
               if(this.pendingSliceEnd) {
                  Assert.assertLogged(refreshed, "examplecorp.syncexec2.SyncTSComponent.java(SyncTSComponent.java:574)");
                  SyncTSComponent.getCurrentSlice(this.owner).markWake();
                  this.pendingSliceEnd = false;
                  // Example: a planned wake at 1500 and now 1520 after the refresh give an
                  // oversleep of 20, which is kept if larger than maxBusy.
                  if(this.lastTaskTime != 0L) {
                     this.maxBusy = Math.max(this.maxBusy, this.owner.now - this.lastTaskTime);
                  }
               }

               // Example: a timed task due at 2000 ran, and this pass sees now 2008, so a latency
               // of 8 is recorded.
               if(this.busyStart != 0L) {
                  long latency = this.owner.now - this.busyStart;
                  this.maxLatency = Math.max(this.maxLatency, latency);
                  this.busyStart = 0L;
               }

               // Urgent runnables go ahead of those from other threads, and both queues are
               // emptied completely.
               if(!this.owner.urgentQueue.isEmpty()) {
                  this.toRunNow.addAllFromDeque(this.owner.urgentQueue);
               }

               if(!this.owner.normalQueue.isEmpty()) {
                  this.toRunNow.addAllFromDeque(this.owner.normalQueue);
               }

               // Only one prioritized task per pass, and only when nothing else is ready; pop
               // chooses which one.
               if(this.toRunNow.isEmpty() && !this.owner.prioritizedQueue.isEmpty()) {
                  this.toRunNow.add(this.owner.prioritizedQueue.pop());
               }

               // The refresh call in this condition updates now. Idle tasks run directly only if
               // less than 10 ms have passed since they were last moved. Example: lastIdleTime
               // 1000 and now 1005 runs them, while now 1012 leaves them for the wait path.
               if(this.toRunNow.isEmpty() && !this.owner.idleQueue.isEmpty() && SyncTSComponent.callRefreshNow(this.owner) < this.owner.lastIdleTime + 10L) {
                  this.toRunNow.addFromCollection((IndexedCollection)this.owner.idleQueue);
                  this.owner.idleQueue.clear();
               }

               // Long.MIN_VALUE + 2 means "run the collected tasks", Long.MIN_VALUE + 1 means "leave the loop"
               long waitTime;
               computeWait: {
                  // With nothing to run after shutdown, remaining work is finished one source per
                  // pass: cached shutdown targets, then the lock session, then immediate tasks,
                  // then the watchdog session. Once all are done, the method returns.
                  if(this.toRunNow.isEmpty() && this.owner.isShutDown()) {
                     if(!this.owner.componentsWithHandles.isEmpty()) {
                        ShutdownTarget[] targets = new ShutdownTarget[this.owner.componentsWithHandles.size()];
                        this.owner.componentsWithHandles.copyValuesTo(targets);
                        // Cleared before the task runs, so the targets are handed out only once.
                        this.owner.componentsWithHandles.clear();
                        this.toRunNow.add(new ApplyArrayTask(this, targets));
                     } else if(this.owner.currentLock != null && this.owner.currentLock.isStillRunning()) {
                        this.toRunNow.add(Tasks.checked(this.owner.currentLock));
                     } else if(!this.owner.immediateTasks.isComplete()) {
                        this.toRunNow.add(this.owner.immediateTasks);
                     } else {
                        if(SyncTSComponent.peekWatchdog(this.owner) == null || SyncTSComponent.peekWatchdog(this.owner).isClosed()) {
                           waitTime = -9223372036854775807L;
                           break computeWait;
                        }

                        this.toRunNow.add(Tasks.checked(SyncTSComponent.peekWatchdog(this.owner)));
                     }

                     if(this.toRunNow.isEmpty()) {
                        waitTime = -9223372036854775806L;
                        break computeWait;
                     }
                  }

                  // A non-empty batch counts as a slice and leaves the wait loop so it can run.
                  if(!this.toRunNow.isEmpty()) {
                     this.owner.sliceCountLast += 1L;
                     waitTime = -9223372036854775806L;
                  } else {
                     // Makes sure now is current before it is compared with deadlines.
                     if(!refreshed) {
                        SyncTSComponent.callRefreshNow(this.owner);
                     }

                     if(this.owner.timedTasks.isEmpty()) {
                        waitTime = 0L;
                        this.lastTaskTime = 0L;
                     } else {
                        this.lastTaskTime = ((Long)this.owner.timedTasks.firstEntry()).longValue();
                        // A deadline already reached ends the wait loop with an empty batch; the
                        // due timed tasks then run after it.
                        if(this.lastTaskTime <= this.owner.now) {
                           this.owner.sliceCountLast += 1L;
                           waitTime = -9223372036854775806L;
                           break computeWait;
                        }

                        // Example: a first deadline of 1300 and now 1250 give a wait of 50.
                        waitTime = MonotonicClock.requirePositive(this.lastTaskTime - this.owner.now);
                     }

                     // Idle tasks that were not run directly move to prioritized level 4, and the
                     // wait drops to 1 ms, so the following passes pop them one at a time.
                     // lastIdleTime then opens a 10 ms window in which later idle tasks run
                     // directly.
                     if(!this.owner.idleQueue.isEmpty()) {
                        do {
                           Runnable idleTask = (Runnable)this.owner.idleQueue.removeFirst();
                           this.owner.prioritizedQueue.push(4, idleTask);
                        } while(!this.owner.idleQueue.isEmpty());

                        waitTime = 1L;
                        this.lastTaskTime = this.owner.now + 1L;
                        this.owner.lastIdleTime = this.owner.now;
                     }

                     // Bookkeeping before waiting: sliceCountTotal shows the watchdog a wait
                     // happened, busyFlag lets checkWatchdog wake the worker, and the peaks are
                     // reported and reset. The threshold is set to the current task count, so the
                     // clock refreshes on waking.
                     this.owner.lastRunnable = null;
                     this.owner.sliceCountTotal += 1L;
                     this.owner.busyFlag = true;
                     this.owner.sliceCounter.onBytesAcked(this.owner.sliceCountLast);
                     this.sliceCounter.onBytesAcked(this.maxLatency);
                     this.waitCounter.onBytesAcked(this.maxBusy);
                     this.maxLatency = 0L;
                     this.maxBusy = 0L;
                     SyncTSComponent.setLastSliceTime(this.owner, this.owner.taskCountTotal);
                     this.pendingSliceEnd = true;
                     SyncTSComponent.getCurrentSlice(this.owner).markIdle(waitTime);
                  }
               }

               if(waitTime == -9223372036854775806L) {
                  break;
               }

               if(waitTime == -9223372036854775807L) {
                  return;
               }

               Waitable handle = SyncTSComponent.getIdlerHandle(this.owner);
               BaseAsyncObject lock = this.owner.monitor;
               // scheduleMT and checkWatchdog call wakeWaiter on this same handle to end the wait
               // early.
               handle.awaitMillis(waitTime);
            }
         }

         // The watchdog hands back a new slice tracker that replaces the current one for this
         // slice.
         if(this.owner.slicer != null) {
            SyncTSComponent.setCurrentSlice(this.owner, this.owner.slicer.wake(this.owner));
         }

         if(this.owner.debugRemaining > 0) {
            StrBuilder tasks = new StrBuilder();
            ElementIterator iterator = this.toRunNow.mapIterator();

            while(iterator.hasNext()) {
               tasks.appendString("\n  ").appendObject(iterator.next());
            }

            Log.logWithLevel(this + " starts slice with " + this.toRunNow.size() + " toRunNow tasks:" + tasks, 20, "syncts");
         }

         // Timed tasks scheduled while this slice runs get deadlines after this value, so the loop
         // below cannot pick them up again in the same slice.
         this.owner.lastScheduledTime = this.owner.now;

         // Stops partway through the batch once shutdown is requested, and the rest of the
         // collected runnables are not run.
         while(!this.toRunNow.isEmpty() && !this.owner.shutdownRequested) {
            this.runTask((Runnable)this.toRunNow.removeFirst());
         }

         // Runs every timed task due by the slice start, earliest first.
         while(!this.owner.shutdownRequested) {
            Long deadline = (Long)this.owner.timedTasks.firstEntry();
            if(deadline == null || deadline.longValue() > this.owner.lastScheduledTime) {
               break;
            }

            this.runTask((Runnable)this.owner.timedTasks.pollFirst());
            this.busyStart = deadline.longValue();
         }
      }
   }

   /**
    * Counts and records the task for the watchdog, then runs it. An Error propagates and ends the
    * thread. Any other throwable is logged and passed to the component's error listener, and the
    * loop goes on.
    */
   private void runTask(Runnable task) {
      this.owner.taskCountTotal += 1L;
      this.owner.lastRunnable = task;
      // forceWake asks for the next task to be logged once; it is cleared here.
      if(SyncTSComponent.isForceWake(this.owner) || this.owner.debugRemaining > 0) {
         Log.logWithLevel(this + " will now run '" + task + "'", 100, "syncts");
         SyncTSComponent.setForceWake(this.owner, false);
      }

      try {
         task.run();
      } catch (Throwable e) {
         if(e instanceof Error) {
            throw (Error)e;
         }

         Log.logWithSource(e, "Caught in " + this + " while running " + task, 5, "syncts");
         SyncTSComponent.getListener(this.owner).onError(e);
      }

   }

   @Override
   public final void runTask() {
      if(this.owner.name != null) {
         this.setName(this.owner.name);
      }

      String componentName = this.owner.componentName;
      int developerId = this.owner.developerId;
      Platform.getPlatform();
      Log.logWithLevel("Internal thread '" + componentName + "' by developer " + developerId + " started. Native thread id is -1", 15, "syncts");
      // Maps this thread to its component under the shared lock; an existing mapping only triggers
      // an assertion log.
      synchronized(SyncTSComponent.allComponentsKey()) {
         if(SyncTSComponent.registry().put(Thread.currentThread(), this.owner) != null) {
            Assert.assertLogged(false, "examplecorp.syncexec2.SyncTSComponent.java(SyncTSComponent.java:749)");
         }
      }

      try {
         try {
            this.owner.busyFlag = false;
            if(this.owner.slicer != null) {
               this.owner.slicer.wake(this.owner);
            }

            // The counters have to exist before sliceLoop, which reports to them before each wait.
            QualifiedName componentQualifiedName = SyncTSComponent.getQualifiedName(this.owner).withType("component");
            this.owner.currentLock = this.owner.getWatchdog().wrapRequest(componentQualifiedName);
            this.owner.sliceCounter = this.owner.currentLock.schedule("slices", 20L);
            this.owner.waitCounter = this.owner.currentLock.schedule("waits", 20L);
            this.owner.taskCounter = this.owner.currentLock.schedule("tasks", 20L);
            this.owner.currentLock.submit(new MainStartTask(this));
            this.sliceCounter = this.owner.currentLock.schedule("approxdelay", 4294967332L);
            this.waitCounter = this.owner.currentLock.schedule("waitoverhead", 4294967332L);
            SyncTSComponent.setCurrentSlice(this.owner, new IdleTimeTracker(this.owner, this.owner.currentLock));
            SyncTSComponent.callRefreshNow(this.owner);
            // The clock is refreshed and the shutdown task registered before the handler starts,
            // so the handler sees a current now.
            this.owner.workerHandler.addRunnable(new MainShutdownTask(this));
            this.owner.workerHandler.start();
            this.sliceLoop();
         } catch (Throwable e) {
            Log.logWithSource(e, "When doing scheduleded work", 5, "syncts");
            this.owner.immortal = false;
            this.owner.shutdownDone = true;
            StatusReporter.disableChecks();
            if(e instanceof RuntimeException) {
               throw (RuntimeException)e;
            }

            if(e instanceof Error) {
               throw (Error)e;
            }

            throw new RuntimeException(e);
         }
      } catch (Throwable failure) {
         synchronized(SyncTSComponent.allComponentsKey()) {
            if((SyncTSComponent)SyncTSComponent.registry().remove(Thread.currentThread()) != this.owner) {
               Assert.assertLogged(false, "examplecorp.syncexec2.SyncTSComponent.java(SyncTSComponent.java:779)");
            }
         }

         // A worker leaving without a shutdown forces one through shutdownUnexpectedly.
         if(!this.owner.isShutDown()) {
            Log.logWithLevel("Worker thread in " + this.owner + " exits without being shut down", 10, "syncts");
            SyncTSComponent.shutdownUnexpectedly(this.owner);
         }

         if(!this.owner.shutdownRequested) {
            try {
               // Lists timed tasks that will never run, unless shutdown was requested or has
               // already completed.
               if(!this.owner.shutdownDone && !this.owner.timedTasks.isEmpty()) {
                  StrBuilder pending = new StrBuilder();
                  ElementIterator entries = this.owner.timedTasks.entries();

                  while(entries.hasNext()) {
                     pending.appendObject(entries.next()).appendChar('\n');
                  }

                  if(!pending.isEmpty()) {
                     Log.logWithSource(pending, this + "' is shutdown but has " + this.owner.timedTasks.size() + " things to do in the future", 5, "syncts");
                     Log.logWithLevel("Tasks which are not yet completed before " + this.owner.currentMillis() + ":\n" + StringFormatUtils.formatMap(this.owner.timedTasks), 20, "syncts");
                  }
               }
            } catch (Throwable exitError) {
               if(exitError instanceof Error) {
                  throw (Error)exitError;
               }

               Log.logWithSource(exitError, "When calling exit handlers", 5, "syncts");
            }
         }

         // The shared gate is released around unregistering and the exit log, then taken again
         // before the thread ends.
         SyncTSComponent.sharedLock().release();
         SyncTSComponent.callUnregisterId(this.owner, this.owner);
         Log.logWithLevel("Internal thread '" + this.owner.componentName + "' exits with status " + this.owner.statusText(), 15, "syncts");
         SyncTSComponent.getIdlerHandle(this.owner);
         SyncTSComponent.sharedLock().acquire();
         throw failure;
      }

      // Normal exit after sliceLoop returns runs the same steps as the failure path.
      synchronized(SyncTSComponent.allComponentsKey()) {
         if((SyncTSComponent)SyncTSComponent.registry().remove(Thread.currentThread()) != this.owner) {
            Assert.assertLogged(false, "examplecorp.syncexec2.SyncTSComponent.java(SyncTSComponent.java:779)");
         }
      }

      if(!this.owner.isShutDown()) {
         Log.logWithLevel("Worker thread in " + this.owner + " exits without being shut down", 10, "syncts");
         SyncTSComponent.shutdownUnexpectedly(this.owner);
      }

      if(!this.owner.shutdownRequested) {
         try {
            if(!this.owner.shutdownDone && !this.owner.timedTasks.isEmpty()) {
               StrBuilder pending = new StrBuilder();
               ElementIterator entries = this.owner.timedTasks.entries();

               while(entries.hasNext()) {
                  pending.appendObject(entries.next()).appendChar('\n');
               }

               if(!pending.isEmpty()) {
                  Log.logWithSource(pending, this + "' is shutdown but has " + this.owner.timedTasks.size() + " things to do in the future", 5, "syncts");
                  Log.logWithLevel("Tasks which are not yet completed before " + this.owner.currentMillis() + ":\n" + StringFormatUtils.formatMap(this.owner.timedTasks), 20, "syncts");
               }
            }
         } catch (Throwable e) {
            if(e instanceof Error) {
               throw (Error)e;
            }

            Log.logWithSource(e, "When calling exit handlers", 5, "syncts");
         }
      }

      SyncTSComponent.sharedLock().release();
      SyncTSComponent.callUnregisterId(this.owner, this.owner);
      Log.logWithLevel("Internal thread '" + this.owner.componentName + "' exits with status " + this.owner.statusText(), 15, "syncts");
      SyncTSComponent.getIdlerHandle(this.owner);
      SyncTSComponent.sharedLock().acquire();
   }
}
