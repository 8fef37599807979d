package app.net;

import app.operation.ResultCodes;

/** Reports that the proxy examinations are overdue and passes a timeout
  * result to the examiner.
  */
public final class ExaminationTimeout implements Runnable {
    final ProxyExamination examiner;

    ExaminationTimeout(ProxyExamination prEx) {
        examiner = prEx;
    }

    /**
     * Logs at level 10, then hands GATEWAY_TIMEOUT to the examiner so it stops waiting.
     */
    public final void run() {
        Log.logWithLevel("All proxy examinations should have finished by now.\nProbably we are running on a notebook which has just awakened from sleep mode.", 10, "pe.PrEx3");
        ProxyExamination.relayCancel(examiner, ResultCodes.GATEWAY_TIMEOUT);
    }
}
