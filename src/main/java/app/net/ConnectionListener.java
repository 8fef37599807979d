package app.net;

import app.operation.StartableStatusTask;
import app.operation.SubmittedTask;

/**
 * Adds no members to StartableStatusTask.
 */
public interface ConnectionListener extends StartableStatusTask, SubmittedTask
{
}
