/*
 * Captures a session and index and, when run, passes them unchanged with the owner to
 * UdpPortExam.onPortConnected.
 */
package app.net;

public final class DispatchTask implements Runnable {
   final UdpPortExam owner;
   private final DatagramConnection session;
   private final int index;

   DispatchTask(UdpPortExam owner, DatagramConnection session, int index) {
      this.owner = owner;
      this.session = session;
      this.index = index;
   }

   @Override
   public final void run() {
      UdpPortExam.onPortConnected(this.owner, this.session, this.index);
   }
}
