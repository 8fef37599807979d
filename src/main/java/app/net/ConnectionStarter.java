/*
 * Builds a ProxyExamination on the owner's context for the owner's proxy and stores it on the
 * owner before starting it.
 */
package app.net;

///
/// Creates and starts the owner's connect task.
///
public final class ConnectionStarter implements Runnable {
  final ProxyExaminer owner;

  ConnectionStarter(ProxyExaminer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    ProxyExamination connectTask =
        new ProxyExamination(this.owner.context, ProxyExaminer.proxyOf(this.owner));
    // Stored on the owner before start, so the owner already holds the task when it begins.
    ProxyExaminer.setConnectTask(this.owner, connectTask);
    connectTask.start();
    connectTask.addRunnable(new ConnectDoneTask(this, connectTask));
  }
}
