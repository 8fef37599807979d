/*
 * Single-method sink: route takes one XmlElement.
 */
package app.protocol;

import app.xml.XmlElement;

public interface Router {

    public abstract void route(XmlElement xmlelement);
}
