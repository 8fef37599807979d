/*
 * A task host that can be started.
 */
package app.operation;

public interface StartableTask extends TaskHost, app.net.Startable {
  @Override
  void start();
}
