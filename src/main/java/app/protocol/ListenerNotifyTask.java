/*
 * Calls reset on each value in the exchange's session map; every value must be a ReplyListener or
 * the cast throws.
 */
package app.protocol;

public final class ListenerNotifyTask implements Runnable {

    ListenerNotifyTask(XmlExchange xmlexchange) {
        exchange = xmlexchange;
    }

    @Override
    public final void run() {
        Object listeners[] = XmlExchange.getSessions(exchange).valuesArray();
        for(int h = 0; h < listeners.length; h++)
            ((ReplyListener)listeners[h]).reset();

    }

    final XmlExchange exchange;
}
