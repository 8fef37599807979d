package app.operation;

/**
 * Something that reports its status and can be told to stop.
 */
public interface ShutdownTarget extends ShutdownReason, ShutdownListener {
}
