/*
 * Callback that takes a byte array and the count of its bytes to use.
 */
package app.net;

public interface ByteSink {
    void accept(byte[] bytes, int count);
}
