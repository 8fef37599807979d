/*
 * Named source of count indexed entries, each with a name, time and value.
 */
package app.net;

public interface StatsSource {
    String name();

    String nameAt(int idx);

    int count();

    long timeAt(int idx);

    long valueAt(int idx);
}
