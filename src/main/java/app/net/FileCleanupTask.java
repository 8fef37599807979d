package app.net;

import app.operation.Trigger;

public final class FileCleanupTask implements Trigger {

  @Override
  public final void trigger() {
    // The buffer flag is cleared either way; the error log is deleted only when rateCounter is
    // nonzero.
    NormalLog.getBufferEnabled(this.owner).getAndSetFlag(false);
    if (this.owner.rateCounter.get() != 0L)
      NormalLog.getErrorLogFile(this.owner).delete(); 
  }

  FileCleanupTask(NormalLog owner) {
    this.owner = owner;
  }

  final NormalLog owner;
}
