/*
 * Creates one dispatcher socket for an address, coordinating with other creators through the
 * shared context.pool head under the datagramExecutor lock. The constructor schedules run, which
 * works in three stages. First it either takes the head and opens a stream, or, when the current
 * head or parent ranks no higher, hands itself to that creator and waits. A run while waiting ends
 * with code 40001. After the socket has shut down, run passes its datagram to onSocket or ends,
 * and publishHead moves the head to the first creator along the previous chain that is not shut
 * down.
 */
package app.net;

import app.operation.ResultCodes;
import app.operation.ShutdownAction;
import app.operation.ThreadSafeShutdown;

public abstract class DispatcherCreator extends ThreadSafeShutdown
  implements ShutdownAction
{
  private final DispatcherCreator parent;
  private final AbstractRoute address;
  protected final StreamManager context;
  private final ProxyConnectInfo options;
  protected final SocketSystem transport;
  private final int priority;
  private DispatcherCreator previous;
  private DatagramConnection socket;
  private boolean waiting = false;

  public DispatcherCreator(DispatcherCreator parent, AbstractRoute address, SocketSystem transport, ProxyConnectInfo options)
  {
    this.parent = parent;
    this.address = address; this.transport = transport;
    this.context = transport.system; this.options = options;
    this.priority = address.rank(); transport.settings.scheduleMT(this);
  }

  protected abstract void onSocket(DatagramSocketBase datagram);

  public final void run()
  {
    if (this.waiting) {
      shutdownWithCode(40001);
    }
    else if (this.socket == null) {
      synchronized (this.context.datagramExecutor) {
        this.previous = this.context.pool;
        DispatcherCreator candidate = this.previous != null ? this.previous : this.parent;

        if (candidate != null) {
          // A candidate with a larger rank number is replaced, e.g. head rank 3 versus this rank
          // 2; an equal or smaller rank makes this creator wait.
          if (candidate.priority > this.priority) {
            if (this.context.settings.enabled)
              Log.logWithLevel(this + " replacing " + this.previous, 15, "socksys");
          }
          else {
            // Only one dispatcher of a given rank at a time; wait for the current one
            this.waiting = true;
            if (this.context.settings.enabled) {
              Log.logWithLevel(this + " waiting on " + this.parent, 15, "socksys");
            }
            candidate.tryRunNow((ShutdownAction)this);
            return;
          }
        }
        this.context.pool = this;
      }
      Log.logWithLevel("Creating dispatcher socket for clients of addresses like " + this.address, 15, "socksys");

      this.socket = this.address.createStream(this.transport, this.options);
      // This creator is added to the socket's runnables, and the last branch below asserts the
      // socket has already shut down when it runs.
      this.socket.addRunnable(this);
    }
    else {
      if (!this.socket.isShutDown()) { String param = "prirono.socket3.SocketSystemCore.java(SocketSystemCore.java:533)"; Assert.assertThat(false, param);
      }
      DatagramSocketBase result = this.socket.getDatagram();

      if (result != null) {
        onSocket(result);
        shutdownWithReason(ResultCodes.SUCCESS);
      } else if (this.socket.isFinal()) {
        Log.logWithLevel("Fresh underlying creator socket missing, but  its csoc shut down with OK state", 138, "socksys");

        shutdownWithReason(ResultCodes.ABORTED);
      } else if (this.socket.isStillRunning())
        shutdownWithReason(ResultCodes.ABORTED);
      else {
        takeOverWithLabel(this.socket, "connect");
      }
      synchronized (this.context.datagramExecutor) {
        publishHead();
      }
    }
  }

  public final String toString()
  {
    return "DispatcherCreator for " + this.address;
  }

  /**
   * Walks previous links past creators whose isShutDown() is true and stores the first other one as
   * head; if the chain runs out, the pool is cleared.
   */
  private void publishHead() {
    DispatcherCreator search = this;

    while (search.isShutDown()) {
      if (search.previous == null) {
        search.context.pool = null;
        return;
      }
      search = search.previous;
    }
    search.context.pool = search;
  }
}
