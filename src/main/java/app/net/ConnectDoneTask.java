package app.net;

/**
 * Runs when an examination started by a ConnectionStarter has ended: the examiner records its
 * proxy, or a failed examination when it did not succeed.
 */
final class ConnectDoneTask implements Runnable {
   final ConnectionStarter owner;
   private final ProxyExamination task;

   ConnectDoneTask(ConnectionStarter owner, ProxyExamination task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public final void run() {
      ProxyExaminer.setConnectTask(this.owner.owner, null);
      ProxyExaminer.completeExamination(this.owner.owner, this.task.isFinal() ? this.task.getProxy() : null);
   }
}
