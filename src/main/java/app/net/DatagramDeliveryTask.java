/*
 * Hands a received datagram to its owner's channel callback, or drops and recycles it when no
 * receiver is set.
 */
package app.net;

public final class DatagramDeliveryTask implements Runnable {

  @Override
  public final void run() {
    CallbackTarget receiver;
    if ((receiver = this.owner.owner.getChannel()) == null) {
      // The drop is logged only when the socket system settings are enabled.
      if (this.owner.channel.getTimeline().system.settings.enabled)
        Log.logMessage("Dropping " + this.owner.getDecoded() + " --> " + this.owner.owner.getAddress() + ": No receiver configured", "socksys"); 
      // The back reference is cleared in both branches, before recycling here and before delivery
      // below.
      this.owner.owner = null;
      this.owner.recycle();
    } else {
      this.owner.owner = null;
      receiver.onResult(this.owner);
    } 
  }

  @Override
  public final String toString() {
    return "ReceivedDatagram.deliver(" + this.owner.owner + ")";
  }

  DatagramDeliveryTask(ReceivedDatagram owner) {
    this.owner = owner;
  }

  final ReceivedDatagram owner;
}
