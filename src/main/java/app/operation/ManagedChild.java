/*
 * Marks a TaskHost that a shutdown can manage as a child.
 */
package app.operation;

public interface ManagedChild extends TaskHost {}
