/*
 * Shutdown action for a NormalLog: clears its buffer-enabled flag, then deletes the error log file
 * when the rate counter is nonzero.
 */
package app.net;

import app.operation.ShutdownAction;

public final class FileCleanupTask implements ShutdownAction {

  @Override
  public final void run() {
    NormalLog.getBufferEnabled(this.owner).getAndSetFlag(false);
    if (this.owner.rateCounter.get() != 0L)
      NormalLog.getErrorLogFile(this.owner).delete(); 
  }

  FileCleanupTask(NormalLog owner) {
    this.owner = owner;
  }

  final NormalLog owner;
}
