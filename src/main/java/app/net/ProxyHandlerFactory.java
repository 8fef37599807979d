/*
 * Creates a ShutdownTarget from the base object passed to create.
 */
package app.net;

import app.operation.ShutdownTarget;

public interface ProxyHandlerFactory {
    ShutdownTarget create(PrironoBase coreBase);
}
