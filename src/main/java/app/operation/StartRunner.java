/*
 * Runnable that, when run, starts the target's attempts through ParallelAttempt.runAttemptsOf.
 */
package app.operation;

public final class StartRunner implements Runnable
{
    final ParallelAttempt target;
    
    StartRunner(ParallelAttempt target) {
        this.target = target; }
    
    @Override
    public final void run() {
        ParallelAttempt.runAttemptsOf(target); }
}
