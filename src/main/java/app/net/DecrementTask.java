package app.net;

/**
 * Decrements the examiner's counter and notifies the examiner when it reaches zero.
 */
public final class DecrementTask implements Runnable {

  final ProxyExaminer3 target;

  DecrementTask(ProxyExaminer3 examiner) {
    target = examiner;
  }

  @Override
  public final void run() {
    ProxyExaminer3 examiner = target;
    int i = ProxyExaminer3.getAttempts(examiner) - 1;

    ProxyExaminer3.setAttempts(examiner, i);

    // Fires only on exactly zero, so decrements past zero never notify twice.
    if (i == 0) {
      ProxyExaminer3.complete(target);
    }
  }

}
