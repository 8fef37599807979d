/*
 * Marks a Runnable used as a shutdown action.
 */
package app.operation;

public abstract interface ShutdownAction extends Runnable {}
