/*
 * Abstract base that holds a final timestamp set at construction.
 */
package app.net;

public abstract class TimedSource {
    public final long time;

    public TimedSource(long time) {
        this.time = time;
    }
}
