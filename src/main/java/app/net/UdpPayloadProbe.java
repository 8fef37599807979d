/*
 * Each round sends a pair of probes sized by the current UdpRetryParams and adjusts the size from
 * the server's replies. onStart creates a direct datagram connection with a UdpConnectCallback and
 * submits the timeout task. sendProbes sends a direct and a broadcast UdpRequest of size tryNext,
 * then schedules the timeout. onResult parses each XML reply and skips replies whose id is not
 * newer. It stops with maxPositive when tryNext is -1 and sends the next round otherwise.
 */
package app.net;

import app.xml.XmlElement;

import app.core.ChainedException;
import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownReason;
import app.operation.SyncTSComponent;
import app.xml.XmlParser;

/**
 * Measures the usable UDP payload size by sending probe packets of
 * increasing size.
 */
public final class UdpPayloadProbe extends SchedulingShutdown implements CallbackTarget
  {
  private final String host;

  private final PortConnector sender;
  private UdpRetryParams payloadInfo;
  private DatagramSocketBase transport;
  /**
   * Runs a ResendTask; it is scheduled again after each round of probes.
   */
  private final ScheduleableRunnable timeoutTask;

  UdpPayloadProbe(SyncTSComponent ctrl, PortConnector send, UdpRetryParams payload, String hst)
    {
    super(ctrl);
    this.sender=send;
    this.payloadInfo=payload;
    this.host=hst;

    this.timeoutTask=new ScheduleableRunnable(this.context,new ResendTask(this));

    // A tryNext of -1 ends the probe during construction with 40001, the same code used once the
    // size has been found.
    if(this.payloadInfo.tryNext==-1)
      this.shutdownWithCode(40001);

    else if(ProxyExamination.isDebugMode())
      {
      Log.logWithLevel(""+payload,15,"pe.UdpPay");
      }
    }

  static UdpRetryParams payloadInfoOf(final UdpPayloadProbe probe)
    {
    return(probe.payloadInfo);
    }

  static void setTransport(final UdpPayloadProbe probe, final DatagramSocketBase sock)
    {
    probe.transport=sock;
    }

  static boolean handleRequest(final UdpPayloadProbe probe, final ShutdownReason reason)
    {
    return(probe.takeOverFrom(reason));
    }

  static boolean handleBody(final UdpPayloadProbe probe, final ManagedChild child)
    {
    return(probe.addCheckedChild(child));
    }

  static void resend(final UdpPayloadProbe probe)
    {
    probe.sendProbes();
    }

  static DatagramSocketBase transportOf(final UdpPayloadProbe probe)
    {
    return(probe.transport);
    }

  @Override
  protected final void onStart()
    {
    DatagramConnection conn1=this.sender.createStream(this.context.getTimeline(),ProxyConnectInfo.DIRECT);
    this.submitTask(conn1);
    conn1.addRunnable(new UdpConnectCallback(this,conn1));
    this.submitTask(this.timeoutTask);
    }

  private void sendProbes()
    {
    if(!this.isShutDown())
      {
      final int offscrSize=this.payloadInfo.tryNext;

      if(offscrSize==-1)
        {
        Log.logWithLevel("tryNext is -1",5,"pe.UdpPay");
        this.shutdownWithCode(40001);
        }
      else
        {
        final int outGlueFlags=this.sender.getDepth();
        if(ProxyExamination.isDebugMode())
          {
          Log.logWithLevel("send(), tryNext = "+offscrSize,15,"pe.UdpPay");
          }
        final UdpRequest req=UdpRequest.createDirect(this.host,offscrSize,outGlueFlags);
        // The first probe goes through tryReceive, which calls processReceive with mode 1, and the
        // follow-up goes through trySend with mode 0. A failed send is only logged, and the
        // timeout is scheduled anyway.
        boolean payloadSent=this.transport.tryReceive(req.encode(),this.sender);

        if(!payloadSent)
          Log.logWithLevel("Failed to send test packet.",15,"pe.UdpPay");

        // Second message
        final UdpRequest req2=UdpRequest.createBroadcast(this.host,offscrSize,outGlueFlags);
        boolean payloadSent2=this.transport.trySend(req2.encode(),this.sender);

        if(!payloadSent2)
          Log.logWithLevel("Failed to send test follow up packet.",15,"pe.UdpPay");

        this.timeoutTask.schedule();
        }
      }

    }

  final int currentPayloadSize()
    {
    // Returns 0 when payloadInfo is null.
    return(this.payloadInfo==null?0:this.payloadInfo.maxPositive);
    }

  final boolean isLargePayload()
    {
    // Unset parameters count as not large.
    return(this.payloadInfo!=null&&(this.payloadInfo.maxPositive>=508));
    }

  @Override
  public final void onResult(ReceivedDatagram dgram)
    {

    XmlElement msg;
    UdpRetryParams info;
    try
      {
      msg=XmlParser.parse(dgram.getBuffer());
      info=UdpRetryParams.parse(msg);
      }
    catch(ChainedException ex)
      {
      // A reply that fails to parse is logged and dropped, leaving payloadInfo unchanged.
      Log.logWithSource(ex,"While parsing response",12,"pe.UdpPay");
      return;
      }

    if(ProxyExamination.isDebugMode())
      Log.logWithLevel("receiveDatagram("+info+")",15,"pe.UdpPay");
    // An invalid reply is clamped and then used, not rejected.
    if(!info.isValid())
      info=info.clamped();
    // Only replies with a higher id than the current parameters count, so duplicates and late
    // answers to earlier rounds are ignored; with a current id of 3, ids 3 and below are skipped.
    if(info.id>this.payloadInfo.id)
      {
      if(info.tryNext==-1)
        {
        if(ProxyExamination.isDebugMode())
          Log.logWithLevel(""+info,15,"pe.UdpPay");
        Log.logWithLevel("Found udp payload size: "+info.maxPositive,15,"pe.UdpPay");
        this.payloadInfo=info;
        this.shutdownWithCode(40001);
        }
      else
        {
        if(ProxyExamination.isDebugMode())
          Log.logWithLevel(""+info,15,"pe.UdpPay");
        this.payloadInfo=info;

        if(ProxyExamination.isDebugMode())
          Log.logWithLevel("tryNext = "+info.tryNext,15,"pe.UdpPay");

        this.sendProbes();
        }
      }
    }

    }
