/*
 * In debug mode, logs its ProxyExamination's finishing status code at level 15; otherwise it does
 * nothing.
 */
package app.net;

public final class ProxyExaminerReporter implements Runnable {

  @Override
  public final void run() {
    if (ProxyExamination.isDebugMode())
      Log.logWithLevel("ProxyExaminer3 has finished with status " + this.owner.statusCode(), 15, "pe.PrEx3"); 
  }

  ProxyExaminerReporter(ProxyExamination owner) {
    this.owner = owner;
  }

  final ProxyExamination owner;
}
