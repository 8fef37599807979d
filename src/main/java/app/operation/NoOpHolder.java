/*
 * An empty, final holder class with no members.
 */
package app.operation;

public final class NoOpHolder {}
