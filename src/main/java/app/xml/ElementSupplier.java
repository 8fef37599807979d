package app.xml;

/** Implemented by types that can supply an XmlElement. */
public interface ElementSupplier {
    XmlElement getElement();
}
