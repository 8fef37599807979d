/*
 * Declares one method that returns a timestamp as a long.
 */
package app.net;

public interface TimestampSource
{
   public long getTimestamp();
}
