/*
 * Four int queries: remaining, next index with an advance flag, capacity and position.
 */
package app.net;

public interface Counter {
   int remaining();

   int nextIndex(boolean advance);

   int capacity();

   int position();
}
