/*
 * Router subtype adding no methods; handlers receive elements through route.
 */
package app.protocol;

public interface ReplyHandler extends Router {
}
