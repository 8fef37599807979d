/*
 * For each accepted host, runs the examiner's completion check, registers a start-exam task on the
 * host wrapped by the examiner's waiters, and also runs that task at once.
 */
package app.net;

import app.operation.TaskHost;

public final class ResponseHandler implements Callback {
   final ProxyExaminer owner;
   private final long startTime;

   ResponseHandler(ProxyExaminer owner, long startTime) {
      this.owner = owner;
      this.startTime = startTime;
   }

   @Override
   public final void accept(Object obj) {
      TaskHost host = (TaskHost)obj;
      ProxyExaminer.checkComplete(this.owner, host);
      Runnable task = new StartExamTask(this, this.startTime, host);
      host.addRunnable(ProxyExaminer.waitersOf(this.owner).addAndWrap(task));
      task.run();
   }
}
