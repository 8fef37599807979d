package app.net;

import app.operation.Operation2;
import app.operation.SubmittedTask;

/**
 * Adds no members to Operation2.
 */
public interface ConnectionListener extends Operation2, SubmittedTask
{
}
