package app.net;

import app.operation.Operation2;

/**
 * Adds no members to Operation2.
 */
public interface ConnectionListener extends Operation2
{
}
