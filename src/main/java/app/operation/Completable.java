/*
 * Marks types that are both managed children and startable, and declares nothing of its own.
 */
package app.operation;

public interface Completable extends ManagedChild, app.net.Startable
{
}
