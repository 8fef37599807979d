/*
 * Abstract channel that routes incoming payload chunks either straight to an installed
 * RequestFilter or, when no handler is set or data is already queued, into a lazily created
 * PacketQueue. sendAck installs a handler and removeAck clears it, and both then call
 * dispatchRead. dispatchRead pumps the queue into the handler and drops the queue once pump
 * returns true, after which the onParserReset hook runs. Handler exceptions are reported through
 * sendText, and onDestroy drops both queue and handler.
 */
package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;
import app.operation.ImmediateShutdown;
import app.operation.SyncTSComponent;

public abstract class BufferedChannel extends ImmediateShutdown
  implements Provider, ReadHandlerHost
{
  protected Codec primary;
  protected Codec secondary;
  protected RequestFilter readHandler;
  private PacketQueue parser;

  protected BufferedChannel(SyncTSComponent parent, Codec primary, Codec secondary)
  {
    super(parent);
    this.primary = primary; this.secondary = secondary;
  }

  public final RequestFilter getFilter()
  {
    return this.readHandler;
  }

  /**
   * Null is rejected with a log; a different handler is taken only while isShutDown() is false, and
   * installing it drains anything already queued.
   */
  public final void sendAck(RequestFilter h)
  {
    if (h == null)
      Log.logWithLevel("Attempt to set null read handler in " + this, 5, "socksys");
    else if ((h != this.readHandler) && (!isShutDown())) {
      if ((this.readHandler != null) && (!this.readHandler.equals(h)))
      {
        Log.logWithLevel("Overwriting read hander " + this.readHandler + " with " + h + " in " + this, 5, "socksys");
      }

      this.readHandler = h;
      dispatchRead();
    }
  }

  protected final boolean readPayload(ChunkBuffer message, boolean eom, OctoBuffer destination)
  {
    boolean accept = false;

    // Once a queue exists, later chunks also go into it even if a handler is now set, so they stay
    // in order behind the data already queued.
    if (!isShutDown())
      if ((this.readHandler == null) || (this.parser != null))
        accept = getParser().offer(message, eom, destination);
      else
        try {
          accept = this.readHandler.accept(message, eom, destination);
        } catch (ChainedException e) {
          Log.logWithSource(e, this + " shuts down due to parsing problem with payload", 10, "socksys");

          // The exception message goes out through sendText, and accept stays false.
          sendText(e.getMessage());
        }
    return accept;
  }

  public final void removeAck(RequestFilter h)
  {
    if ((this.readHandler != null) && (!isShutDown())) {
      // A null argument clears whatever handler is set; a different, non-current handler is only
      // logged and left in place.
      if ((h == null) || (h == this.readHandler)) {
        this.readHandler = null;
        dispatchRead();
      } else {
        Log.logWithLevel("Ignoring attempt to unset read handler " + h + " from " + this + "; current is " + this.readHandler, 5, "socksys");
      }
    }
  }

  public final Codec getPrimary()
  {
    return this.secondary;
  }

  public final Codec getSecondary() {
    return this.primary;
  }

  protected final PacketQueue getParser() {
    if (this.parser == null)
      this.parser = new PacketQueue();
    return this.parser;
  }

  protected final boolean hasParser() {
    return this.parser != null;
  }

  protected void dispatchRead() {
    if ((this.readHandler != null) && (hasParser()))
      try {
        // A true result from pump means the queue is done; dropping it lets readPayload deliver
        // chunks directly to the handler again.
        if (this.parser.pump(this)) {
          this.parser = null;
          onParserReset();
        }
      } catch (ChainedException e) {
        sendText(e.getMessage());
      }
  }

  protected void onParserReset()
  {
  }

  protected void onDestroy()
  {
    this.parser = null; this.readHandler = null;
  }
}
