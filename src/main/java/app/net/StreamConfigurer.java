/*
 * Callback that points each received datagram at the proxied socket, setting its target field and
 * binding it there.
 */
package app.net;

public final class StreamConfigurer implements CallbackTarget {
    final ProxiedSocket target;

    StreamConfigurer(ProxiedSocket target) {
        this.target = target;
    }

    @Override
    public final void onResult(ReceivedDatagram value) {
        value.target = this.target;
        value.bind(this.target);
    }
}
