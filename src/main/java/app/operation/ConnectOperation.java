/*
 * Sends a serialized HTTP request header over a channel and then reads the response header.
 * onStart arms a timeout task and writes the request through a StreamOperation chained as a child.
 * Once that write succeeds, a DeferredCall starts the HeaderReadOperation, and getResult exposes
 * that operation's response.
 */
package app.operation;

import app.core.OctoBuffer;
import app.net.Channel;
import app.net.HttpRequestHeader;
import app.net.HttpResponse;
import app.net.StatusListener;

public final class ConnectOperation extends ManagedShutdown {
  @Override
  protected final void onStart() {
    // The timeout task ends the operation with GATEWAY_TIMEOUT after a delay of 10000. It is kept
    // in timeoutTask so that getTimeoutTask can hand it out.
    this.timeoutTask = resultTask(ResultCodes.GATEWAY_TIMEOUT);
    scheduleDelayed(10000L, this.timeoutTask);
    RetryTimerListener retryTimerListener = new RetryTimerListener(this);
    StreamOperation streamOperation = new StreamOperation(this.context3, this.readCounter);
    HeaderReadOperation streamOperation2 = this.dispatcher = new HeaderReadOperation(this.context3, this.flagC, this.flagD, retryTimerListener);
    Runnable runnable = statusTask(40001);
    chain(streamOperation, new DeferredCall(this, streamOperation2, runnable));
  }
  
  /**
   * Precondition: onStart must have run, since dispatcher is only assigned there.
   */
  public final HttpResponse getResult() {
    return this.dispatcher.getResponse();
  }
  
  @Override
  protected final void onDestroy() {
    // The channel's onBegin runs whenever the status is not the one isFinal checks for, or when
    // finished is set.
    if (this.finished || !isFinal())
      this.context3.onBegin(); 
    super.onDestroy();
  }
  
  public ConnectOperation(Channel channel, HttpRequestHeader request) {
    super(channel.getContext());
    this.context3 = channel;
    this.source = null;
    this.flagC = false;
    this.flagD = false;
    this.readCounter = request.serialize();
    this.finished = false;
  }

  static StatusListener getSource(ConnectOperation operation) {
    return operation.source;
  }

  static Runnable getTimeoutTask(ConnectOperation operation) {
    return operation.timeoutTask;
  }
  
  private final Channel context3;
  
  private final StatusListener source;
  
  private final boolean flagC;
  
  private final boolean flagD;
  
  private Runnable timeoutTask;
  
  private final OctoBuffer readCounter;
  
  private HeaderReadOperation dispatcher;
  
  private boolean finished;
}
