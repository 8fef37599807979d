package app.net;

import app.operation.Outcome;
import app.core.Tasks;

public final class ResponseTask implements Runnable {
    
	final RequestDispatchTask owner;
    
	private final DatagramConnection datagram;
    
	private final SocketSystem system;
    
	private final DatagramConnection fallback;
    
	ResponseTask(RequestDispatchTask owner, DatagramConnection datagram, SocketSystem system, DatagramConnection fallback) {
        this.owner = owner;
        this.datagram = datagram;
        this.system = system;
        this.fallback = fallback;
    }
    
    public void run() {
        DatagramSocketBase socket = datagram.getDatagram();
        // A datagram socket is wrapped with flag byte 0 and attached to fallback.
        if (socket != null) {
            ProxiedSocket.attach(new ProxiedSocket(system.settings, socket, (byte) 0), fallback);
        }
        else {
            // Without a socket, the datagram is told never mind, and fallback ends with the
            // datagram's outcome on the settings component.
            datagram.onReason(Outcome.neverMind);
            system.settings.scheduleMT(Tasks.wrapGuarded(fallback, datagram));
        }
    }
}
