package app.log;

import app.net.HeaderName;
import app.operation.TerminatingOperation;

public abstract class PlatformSettings extends TerminatingOperation {

    public static final HeaderName DEFAULT_TYPE = HeaderName.proxyAuthenticate;
    public static final HeaderName DEFAULT_LEVEL = HeaderName.proxyAuthorization;

    /**
     * Always returns null; there is no default value.
     */
    public static String getDefaultValue() {
        return null;
    }

    /**
     * Returns the value for the DEFAULT_LEVEL header that answers challenge, the DEFAULT_TYPE
     * value of the proxy's last reply (null for the first request), or null when it cannot answer.
     */
    public abstract String respond(String challenge);
}
