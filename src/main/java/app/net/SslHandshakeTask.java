/*
 * Performs one step of an SSLEngine handshake each time it runs, choosing the action from the
 * handshaker's stored handshake status and storing the new status afterwards. Wrap and unwrap
 * results decide whether the handshaker next gets a reader or writer paired with the read or write
 * task, or has its read task scheduled directly. Completion and aborts both end through failWith
 * with a code. A step counter caps the handshake at 100 steps, and one failed wrap or unwrap is
 * tolerated before a later failure aborts.
 */
package app.net;

import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public final class SslHandshakeTask implements Runnable {
  final SshHandshaker handshaker;

  SslHandshakeTask(final SshHandshaker handshaker) {
    this.handshaker = handshaker;
  }

  @Override
  public final void run() {
    final SSLEngineResult.HandshakeStatus handshakeStatus
        = SshHandshaker.getHandshakeStatus(handshaker);
    // The new count is stored before the check, so it keeps rising even on the run that fails.
    int i = SshHandshaker.getSteps(handshaker) + 1;
    SshHandshaker.setSteps(handshaker, i);
    if (i > 100) {
      Log.logWithLevel("Number of handshake steps exceeded the maximal "
        + "allowed.", 5, "SSLStHnds");
      SshHandshaker.failWith(handshaker, 40104);
      return;
    }

    SSLEngineResult.Status engineResult;
    if (handshakeStatus == SSLEngineResult.HandshakeStatus.FINISHED ||
        handshakeStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
      // On completion, a prior failure still ends the handshake as failed. Otherwise an
      // SslStreamChannel built from the connection's timeline, the connection and the engine is
      // set as the SSL handle, and failWith reports the finished outcome.
      if (SshHandshaker.hasFailedOnce(handshaker)) SshHandshaker.failWith(handshaker, 40041);
      else {
        SshHandshaker.setSslHandle(handshaker, new SslStreamChannel(
          SshHandshaker.getConnection(handshaker).getContext().getTimeline(),
          SshHandshaker.getConnection(handshaker),
          SshHandshaker.getEngine(handshaker).markHandshakeStarted()));
        SshHandshaker.setConnection(handshaker, SshHandshaker.getConnection(handshaker));
        SshHandshaker.failWith(handshaker, 40001);
      }
    }

    else if (handshakeStatus == SSLEngineResult.HandshakeStatus.NEED_UNWRAP) {
      // An engine that asks to unwrap again after a failure is not relied on to make progress, so
      // the handshake ends here.
      if (SshHandshaker.hasFailedOnce(handshaker)) {
        Log.logWithLevel("SSLEngine on " + SshHandshaker.getConnection(handshaker)
            + " failed once, but still claims to NEED_UNWRAP. "
            + "That is too spooky to continue.", 12, "SSLStHnds");
        SshHandshaker.failWith(handshaker, 40025);
      } else {
        try {
          SshHandshaker.getEngine(handshaker).unwrapNetData(null);
          engineResult = SshHandshaker.getEngine(handshaker).getLastResult().getStatus();
          SshHandshaker.setHandshakeStatus(handshaker, SshHandshaker.getEngine(handshaker)
              .getLastResult().getHandshakeStatus());
        }

        catch (SSLException e) {
          // An unwrap exception counts as the one tolerated failure. The status is forced to OK
          // and the handshake status is read straight from the engine, so this step ends by
          // scheduling the read task.
          SshHandshaker.markFailed(handshaker);
          engineResult = SSLEngineResult.Status.OK;
          SshHandshaker.setHandshakeStatus(handshaker, SshHandshaker.getEngine(handshaker)
              .engine.getHandshakeStatus());
          Log.logWithLevel("SSL handshake on " + SshHandshaker.getConnection(handshaker)
              + " failed on unwrap: " + e.getMessage(), 15, "SSLStHnds");
        }

        // Underflow means the engine holds too little network data; in that case the handshaker
        // gets a writer from the engine together with the read task. BUFFER_OVERFLOW and CLOSED
        // fail.
        if (engineResult == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
          SshHandshaker.applyResult(handshaker,
            SshHandshaker.getEngine(handshaker).newWriter(SshHandshaker.getConnection(handshaker)),
              SshHandshaker.getReadTask(handshaker));
        } else if (engineResult != SSLEngineResult.Status.OK) {
          Log.logWithLevel("engineResult is "
              + SshHandshaker.getEngine(handshaker).getLastResult(), 10, "SSLStHnds");
          SshHandshaker.failWith(handshaker, 40100);
        }

        else {
          handshaker.context.scheduleDirect(SshHandshaker.getReadTask(handshaker));
        }
      }
    }

    else if (handshakeStatus == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
      try {
        SshHandshaker.getEngine(handshaker).wrapAppData(null);
        SshHandshaker.setHandshakeStatus(handshaker, SshHandshaker.getEngine(handshaker)
            .getLastResult().getHandshakeStatus());
      }

      catch (SSLException e) {
        // A second wrap exception aborts the handshake. The first one is recorded and the read
        // task is scheduled with the engine's current status; the return skips the result check
        // below.
        if (SshHandshaker.hasFailedOnce(handshaker)) {
          Log.logWithSource(
          e, "SSL handshake failed twice", 12, "SSLStHnds");
          SshHandshaker.failWith(handshaker, 40041);
        } else {
          SshHandshaker.markFailed(handshaker);
          Log.logWithLevel("SSL handshake on " + SshHandshaker.getConnection(handshaker)
              + " failed on wrap: " + e.getMessage(), 12, "SSLStHnds");
          SshHandshaker.setHandshakeStatus(handshaker, SshHandshaker.getEngine(handshaker)
              .engine.getHandshakeStatus());
          handshaker.context.scheduleDirect(SshHandshaker.getReadTask(handshaker));
        }

        return;
      }

      // A non-OK wrap status is logged, and the handshaker gets a reader with the write task; on
      // OK it gets a reader with the read task.
      if (SshHandshaker.getEngine(handshaker).getLastResult().getStatus()
          != SSLEngineResult.Status.OK) {
        Log.logWithLevel("engineResult is "
          + SshHandshaker.getEngine(handshaker).getLastResult(), 10, "SSLStHnds");

        SshHandshaker.applyResult(handshaker,
          SshHandshaker.getEngine(handshaker).newReader(SshHandshaker.getConnection(handshaker)),
            SshHandshaker.getWriteTask(handshaker));
      } else {
        SshHandshaker.applyResult(handshaker,
          SshHandshaker.getEngine(handshaker).newReader(SshHandshaker.getConnection(handshaker)),
            SshHandshaker.getReadTask(handshaker));
      }
    }

    else if (handshakeStatus == SSLEngineResult.HandshakeStatus.NEED_TASK) {
      // The delegated work runs inline on this thread.
      SshHandshaker.getDelegatedTask(handshaker).run();
    } else {
      // Any other status, including null, fails with a code.
      Log.logWithLevel(SshHandshaker.getLogName(handshaker) + ": Unknown handshake status: "
        + SshHandshaker.getEngine(handshaker).getLastResult().getHandshakeStatus(), 5, "SSLStHnds");
      SshHandshaker.failWith(handshaker, 40104);
    }
  }
}
