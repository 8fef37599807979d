/*
 * A shutdown listener used as a submitted task.
 */
package app.operation;

public interface SubmittedTask extends ShutdownListener {}
