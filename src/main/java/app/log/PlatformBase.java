package app.log;

import app.net.PlatformSocketProvider;

/**
 * Abstract base that adds nothing to PlatformSocketProvider.
 */
public abstract class PlatformBase extends PlatformSocketProvider {

}
