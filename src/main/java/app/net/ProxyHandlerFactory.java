package app.net;

import app.operation.ShutdownAware;

/**
 * Creates a shutdown-aware proxy handler bound to the given core.
 */
public interface ProxyHandlerFactory {
    ShutdownAware create(PrironoBase coreBase);
}
