package app.net;

import app.operation.StreamOperation;

/** Starts the stream operation of a secure HTTP dispatch. */
public final class SslRequestTask implements Runnable {

  /** Creates the task for the given dispatch. */
  SslRequestTask(SecureHttpDispatch owner) {
    this.owner = owner;
  }

  /** Creates the stream operation and attaches it with a callback. */
  @Override
  public final void run() {
    ConnectionRunnable callback;
    // The stream is fetched when the task runs, not when it is created, so the SSL state current
    // at run time is used.
    ChannelSink stream = SecureHttpDispatch.getSslState(owner).getSession();
    StreamOperation s = new StreamOperation(stream, SecureHttpDispatch.getRequest(owner));
    // The callback wraps this task. attachTask binds the operation and the callback to the
    // dispatch.
    callback = new ConnectionRunnable(this);
    SecureHttpDispatch.startChild(owner, s, callback);
  }

  /** The dispatch this task belongs to. */
  final SecureHttpDispatch owner;
}
