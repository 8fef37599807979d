/*
 * Logging hook taking a component name and an event text.
 */
package app.platform.session;

public interface SessionCallback {

    void log(String component, String event);
}
