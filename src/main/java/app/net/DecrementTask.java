package app.net;

/**
 * Decrements the examiner's counter and notifies the examiner when it reaches zero.
 */
public final class DecrementTask implements Runnable {

  final TcpProxyExaminer target;

  DecrementTask(TcpProxyExaminer examiner) {
    target = examiner;
  }

  @Override
  public final void run() {
    TcpProxyExaminer examiner = target;
    int i = TcpProxyExaminer.getAttempts(examiner) - 1;

    TcpProxyExaminer.setAttempts(examiner, i);

    // Fires only on exactly zero, so decrements past zero never notify twice.
    if (i == 0) {
      TcpProxyExaminer.complete(target);
    }
  }

}
