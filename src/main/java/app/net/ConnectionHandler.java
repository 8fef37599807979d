/*
 * Declares one callback taking a qualified name and a timed source.
 */
package app.net;

public interface ConnectionHandler {

  void onEvent(QualifiedName naming, TimedSource node);
}
