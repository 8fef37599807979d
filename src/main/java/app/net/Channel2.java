package app.net;

import app.operation.TaskHost;

/**
 * Joins TaskHost and TimestampSource into one type and declares nothing of its own.
 */
public interface Channel2 extends TaskHost, TimestampSource {
}
