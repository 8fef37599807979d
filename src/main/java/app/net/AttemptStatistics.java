package app.net;

/**
 * Per-address timing and failure statistics of HTTP request attempts. RequestAttempt reads the
 * attempt index, start time and current time for it, but this build records nothing: the
 * recording methods were empty, so their calls were left out.
 */
public final class AttemptStatistics {
}
