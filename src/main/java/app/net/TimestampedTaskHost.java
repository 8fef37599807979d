package app.net;

import app.operation.TaskHost;

/**
 * Joins TaskHost and TimestampSource into one type and declares nothing of its own.
 */
public interface TimestampedTaskHost extends TaskHost, TimestampSource {
}
