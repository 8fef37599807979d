package app.net;

import app.operation.EventFilter;
import app.operation.ShutdownReasons;
import app.operation.TaskHost;

/**
 * One of the examiner's waiters: once an examination that started at startTime or later has
 * completed, the host finishes successfully. It runs once at once and again after every
 * completed examination, until the host has finished.
 */
final class StartExamTask implements Runnable {
   final ResponseHandler owner;
   private final long startTime;
   private final TaskHost host;

   StartExamTask(ResponseHandler owner, long startTime, TaskHost host) {
      this.owner = owner;
      this.startTime = startTime;
      this.host = host;
   }

   @Override
   public final void run() {
      if (this.owner.owner.currentState().bytesIn >= this.startTime) {
         // The host made by ShutdownFromMTEvent.create is an EventFilter.
         ((EventFilter) this.host).accepts(ShutdownReasons.forCode(40001));
      }
   }
}
