/*
 * Abstract class with no members, so it cannot be instantiated itself.
 */
package app.net;

public abstract class EmptyBase {
}
