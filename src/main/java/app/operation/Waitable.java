/*
 * Something that can be waited on with a time limit and woken.
 */
package app.operation;

public interface Waitable {
  boolean awaitMillis(long millis);
  
  boolean wakeWaiter();
}
