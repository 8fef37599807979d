/*
 * Shutdown target with a context that accepts and drops runnables and reports whether its shutdown
 * has completed.
 */
package app.operation;

public interface TaskHost extends ShutdownTarget, HasContext
{
    public boolean isShutdownComplete();
    public boolean addRunnable(Runnable r);
    public boolean removeRunnable(Runnable r);
}
