package app.net;

import app.operation.StatusTask;

/**
 * Combines StatusTask and Channel2 and adds no members.
 */
public interface StatusTaskHost extends StatusTask, Channel2 {
}
