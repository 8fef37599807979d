/*
 * from returns the session's "InitialHttpReply" property cast to InitialReply; any other stored
 * type throws ClassCastException.
 */
package app.protocol;

import app.net.AddressSet;
import app.net.PrironoBase;

public final class InitialReply {

    public final AddressSet addresses = null;

    public static InitialReply from(PrironoBase base) {
        return (InitialReply) base.getProperty("InitialHttpReply");
    }



}
