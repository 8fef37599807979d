/*
 * Builds an outgoing TLS exchange from an SSLContext. With a null context it shuts down with code
 * 40110 and creates nothing else. Otherwise it wraps the context in an SslCore, opens the
 * underlying exchange through the transport's delegate, and registers that exchange as a checked
 * child with a ClientStarter attached. A GATEWAY_TIMEOUT result is scheduled 30000 ms later. The
 * package-level static methods let the helper tasks read the request and SslCore and set the
 * handshake state and connection owner that later steps and onDestroy use.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ManagedChild;
import app.operation.ResultCodes;
import app.operation.ShutdownReason;
import app.operation.SchedulingShutdown;

import javax.net.ssl.SSLContext;

public final class SecureHttpDispatch extends Exchange {
  private Channel connectionOwner;
  private final OctoBuffer request;
  private SshHandshaker sslState;
  private final SslCore sslDispatcher;
  private final Runnable timeoutTask = new SslRequestTask(this);
  
  public SecureHttpDispatch(SocketSystem system,
                         SslTransport ca,
                         ProxyConnectInfo cd,
                         OctoBuffer req,
                         SSLContext ctx) {
    super(system, ca);
    Runnable rat;
    request = req;
    if(ctx==null) {
      Log.logWithLevel("shutdown(40110)", 143, "SSLStCoSo");
      shutdownWithCode(40110);
      sslDispatcher = null;
    } else {
      sslDispatcher = new SslCore(ctx, false);
      // Create the underlying connection
      Exchange hw1;
      hw1 = ca.delegate.connect(system, cd);
      addCheckedChildNoRun((ManagedChild) hw1);
      hw1.addRunnable(new ClientStarter(this, hw1));
      // Make sure we're not holding it up for too long
      rat = resultTask(ResultCodes.GATEWAY_TIMEOUT);
      system.settings.scheduleDelayed(30000L, rat);
      // The timeout task is also handed to a PostTask hook on this exchange.
      runOrAddHook(new PostTask(this, system, rat));
    }
  }

  static SshHandshaker getSslState(SecureHttpDispatch dispatch) {
    return dispatch.sslState;
  }

  static void startChild(SecureHttpDispatch dispatch, SchedulingShutdown child, Runnable timeout) {
    // The child is registered and given its 10000 ms timeout and DeferredTask before start, so its
    // completion is always observed.
    dispatch.addCheckedChildNoRun(child);
    child.scheduleTimeout(10000);
    child.addRunnable(new DeferredTask(dispatch, child, timeout));
    child.start();
  }

  static void setConnectionOwner(SecureHttpDispatch dispatch, Channel owner) {
    dispatch.connectionOwner = owner;
  }

  static void setSslState(SecureHttpDispatch dispatch, SshHandshaker state) {
    dispatch.sslState = state;
  }

  static boolean forwardResultOf(SecureHttpDispatch dispatch, ShutdownReason result) {
    return dispatch.takeOverFrom(result);
  }

  static OctoBuffer getRequest(SecureHttpDispatch dispatch) {
    return dispatch.request;
  }

  static boolean abortConnect(SecureHttpDispatch dispatch) {
    return dispatch.shutdownWithCode(40100);
  }

  static SslCore getSslDispatcher(SecureHttpDispatch dispatch) {
    return dispatch.sslDispatcher;
  }

  static Channel getConnectionOwner(SecureHttpDispatch dispatch) {
    return dispatch.connectionOwner;
  }

  static Runnable getTimeoutTask(SecureHttpDispatch dispatch) {
    return dispatch.timeoutTask;
  }

  @Override
  protected final void onDestroy() {
    // Only an exchange that ended without a final status and had a connection owner set calls
    // onBegin on that owner.
    if(!isFinal() && connectionOwner!=null) {
      connectionOwner.onBegin();
    }
  }
}
