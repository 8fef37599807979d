package app.log;

import app.net.SocketFactory3;

/**
 * Abstract base that adds nothing to SocketFactory3.
 */
public abstract class PlatformBase extends SocketFactory3 {

}
