package app.net;

import app.xml.XmlNode;

/**
 * Holds the configuration that a recorder writes out (see ConfigSaver); sink is null until one is
 * set.
 */
public abstract class TunnelHandler {
  public XmlNode sink;
}
