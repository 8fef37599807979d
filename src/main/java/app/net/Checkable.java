/*
 * Declares a result listener that can also report whether it is currently available.
 */
package app.net;

public interface Checkable extends ResultListener {
   boolean isAvailable();
}
