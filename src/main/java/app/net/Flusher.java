/*
 * Declares one no-argument flush callback that returns nothing.
 */
package app.net;

public interface Flusher {
    void flush();
}
