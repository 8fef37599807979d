/*
 * A blocking operation that opens a TCP channel through a TcpSelector, binds it to the target's
 * address and reports to an Exchange on shutdown. runCompletions returns code 40102 when opening
 * fails and 40100 when binding throws. onShutdown then starts an already connected channel, hands
 * a still-pending one to ConnectFinisher, or ends the channel and passes the failure to the
 * callback.
 */
package app.net;

final public class TcpConnecter extends app.operation.BlockingOperation {
  private final app.net.Endpoint address;
  private final app.net.TcpSelector factory;
  TcpChannel connection;
  boolean connected;
  final TcpSocketFactory owner;
  private final Exchange callback;
  private final TcpAddress target;
  private final boolean secure;

  TcpConnecter(final app.net.TcpSocketFactory operation, final app.operation.SyncTSComponent SyncTSComponent, final String name, final app.net.Endpoint dest, final app.net.TcpSelector udpClosing, final boolean cancellable, final app.net.TcpAddress tcpAddress, final Exchange sc) {
    super(SyncTSComponent, name);
    this.owner=operation;
    this.address=dest;
    this.factory=udpClosing;
    this.secure=cancellable;
    this.target=tcpAddress;
    this.callback=sc;
  }


  @Override
  protected final app.operation.CodedReason runCompletions() {
    try {
      // A null local address makes the factory open the channel without binding it.
      if (this.address==null) {
        this.connection=this.factory.openStreamTo();
      } else {
        this.connection=this.factory.openStreamTo(this.secure,this.address);
      }
    } catch (final java.io.IOException ie) {
      Log.logWithSource(ie, "Caught while connecting to "+this.target, 15, "osf2tcp");
      return app.operation.ShutdownReasons.forCodeWithText(40102, ie.getMessage());
    }
    try {
      // The result of bind decides the path in onShutdown: true starts the channel at once, and
      // false leads to the ConnectFinisher path.
      this.connected=this.connection.bind(this.target.address);
      return app.operation.ResultCodes.SUCCESS;
    } catch (java.io.IOException ie) {
      return app.operation.ShutdownReasons.forCodeWithText(40100,ie.getMessage());
    }
  }

  @Override
  protected final void onShutdown() {
    if (this.isFinal()&&this.connected) {
      app.net.SocketSystem.start(this.connection);
      this.callback.onConnected(this.connection);
      return;
    }
    if (this.isFinal()) {
      // The same DeliverTask is registered on the callback and handed to ConnectFinisher, which
      // completes the connection later.
      app.net.DeliverTask deliver=new app.net.DeliverTask(this,this.callback);
      this.callback.addRunnable(deliver);
      this.connection.setConnectHandler(new app.net.ConnectFinisher(this,this.callback,deliver));
      return;
    }
    // The connection is still null when opening failed, so only an opened channel is ended.
    if (this.connection!=null) {
      this.connection.onEnd(this.getOrCreateStopReason());
    }
    this.callback.taskFor(this, "connecter");
  }
}
