/*
 * A blocking operation that runs its action when completions run and then reports success, keeping
 * the handshake step for use within the package.
 */
package app.net;

public final class RunTask extends app.operation.BlockingOperation {
  final HandshakeStep step;

  private final Runnable action;

  RunTask(final HandshakeStep handshakeStep, final app.operation.SyncTSComponent handler, final String name, final Runnable action) {
    super(handler,name);
    this.step=handshakeStep;
    this.action=action;
  }

  @Override
  protected final app.operation.CodedReason runCompletions() {
    // If the action throws, the exception propagates and no success code is returned.
    this.action.run();
    return app.operation.ResultCodes.SUCCESS;
  }
}
