/*
 * Each run takes 1000 from the target's pending-port count and fails all of its ports once the
 * count is zero or below. For example, 1500 becomes 500 and then -500, which fails them.
 */
package app.net;

public final class CountdownTask implements Runnable {
    final UdpPortExam target;

    CountdownTask(UdpPortExam udpPortExam) {
        this.target = udpPortExam;
    }

    @Override
    final public void run() {
        final int pending = UdpPortExam.getPendingPorts(this.target) - 1000;
        UdpPortExam.setPendingPorts(this.target, pending);
        if (pending <= 0) {
            UdpPortExam.failAllPorts(this.target);
        }
    }
}
