package app.net;

import app.core.ChainedException;

/**
 * Called once per property; an implementation may reject a value by throwing ChainedException.
 */
public interface PropertySink {
    /**
     *Receives one property.
     *@param name Name of the property<br>
     *@param value Value of the property<br>
     */
    void put(String name, String value) throws ChainedException;
}
