package app.net;

import app.operation.StatusTask;

/**
 * Combines StatusTask and TimestampedTaskHost and adds no members.
 */
public interface StatusTaskHost extends StatusTask, TimestampedTaskHost {
}
