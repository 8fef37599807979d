/*
 * Receives UDP packets through a ProxyConnection and delivers them, and sends outgoing buffers
 * through the same connection. flush keeps reading until readPacket returns false, which happens
 * on an interrupted read while closing or on an I/O error. onEnd sets closing first, so errors
 * caused by closing end the loop quietly.
 */
package app.net;

import app.core.OctoBuffer;

final public class UdpReader extends app.net.UdpSocketBase implements app.net.Flusher {
  boolean closing;
  OctoThread connection;
  final app.net.ProxyConnection listener3;

  UdpReader(app.operation.SyncTSComponent SyncTSComponent,
          final app.net.UdpEndpoint sock,
          final app.net.ProxyConnection listener3) {
    super(SyncTSComponent, sock);
    this.closing=false;
    this.listener3=listener3;
    this.startIfNeeded();
  }

  private boolean readPacket() {
    final app.net.ReceivedDatagram slot;
    // A slot is obtained per packet; it is passed to deliver on success and recycled on either
    // exception path.
    slot=app.net.ReceivedDatagram.obtain();
    try {
      final app.net.OutboundPacket pack=slot.getReader();
      this.listener3.receivePacket(pack);
      final long now=context.getCurrentTicks();
      final byte[] buf=pack.getBuffer();
      final int length=pack.getLength();
      final app.net.Endpoint source=pack.getAddress();
      // A reported length outside the buffer is logged and dropped, and reading continues; for
      // example, 1500 bytes claimed for a 1024-byte buffer.
      if ((length>=0)&&(length<=buf.length)) {
        this.deliver(slot,now,buf,length,source);
      } else {
        app.net.Log.logWithLevelArg("Ignoring UDP packet from "+source+" with putative length "+length,10,"odsf2udp","Bad UDP packet length");
      }
      return true;
    } catch (java.io.InterruptedIOException ie) {
      slot.recycle();
      // An interrupt while closing stops the read loop; otherwise the connection is closed and
      // flush keeps reading.
      if (this.closing) {
        return false;
      }
      app.net.Log.logWithSource(ie,"UDP socket interrupted:",5,"odsf2udp");
      this.listener3.close();
      return true;
    } catch (java.io.IOException ie2) {
      // A read error outside closing shuts the reader down with code 40102; either way the loop
      // stops.
      if (!this.closing) {
        app.net.Log.logWithSource(ie2,"While reading from UDP socket:",10,"odsf2udp");
        this.shutdownWithReason(app.operation.ShutdownReasons.forCodeWithText(40102,"UDP socket died: "+ie2.getMessage()));
      }
      slot.recycle();
      return false;
    }
  }

  @Override
  protected final boolean sendTo(final OutboundPacket ov, final OctoBuffer ob, final Endpoint addr) {
    ov.setAddress(addr);
    // A buffer starting at offset 0 is sent from its backing array without copying; otherwise a
    // copy is made.
    if (ob.getOffset()==0) {
      ov.setData(ob.backingArray());
    } else {
      ov.setData(ob.toByteArray());
    }
    ov.setLength(ob.available());
    boolean bt=false;
    try {
      this.listener3.sendPacket(ov);
      bt=true;
    } catch (java.io.IOException ie) {
    }
    return bt;
  }

  @Override
  final public void onEnd(final app.operation.Outcome stopReason) {
    this.closing=true;
    super.onEnd(stopReason);
  }

  @Override
  public final void flush() {
    while (this.readPacket()) {
    }
  }
}
