/*
 * Single-method interface reporting a size as an int.
 */
package app.net;

public interface SizeProvider {
    int size();
}
