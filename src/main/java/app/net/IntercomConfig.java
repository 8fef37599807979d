/*
 * Holds a node's local name, private key, bind addresses and known peers, read from an optional
 * intercom2 child of an XML node. Without that child, or through the no-argument constructor, the
 * key is zero, the bindings are empty and there are no peers. Peers are stored by super id and
 * read back with getPeer.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.xml.XmlNode;

import java.math.BigInteger;

public final class IntercomConfig {
  final ObjectHashMap peers = new ObjectHashMap();
  final String localName;
  final BigInteger privateKey;
  public final AddressSet bindings;

  public IntercomConfig() {
    localName = "-";
    privateKey = BigInteger.ZERO;
    bindings = AddressSet.EMPTY;
  }

  public IntercomConfig(XmlNode node) throws ChainedException {
    final XmlNode intercom = node.optionalChild("intercom2");
    if (intercom == null) {
      // Without intercom2 the local name may be absent and falls back to "-"; with intercom2,
      // SuperIds.read is used instead.
      localName = SuperIds.readOrDefault(node, "-");
      privateKey = BigInteger.ZERO;
      bindings = AddressSet.EMPTY;

    } else {
      localName = SuperIds.read(node);
      privateKey = KeyExchange.parseKeyAlt(intercom, "private");
      final XmlNode bind2 = intercom.optionalChild("bind");
      if (bind2 == null) {
        bindings = AddressSet.EMPTY;
      } else {
        bindings = parseBind(bind2);
      }

      // Only children named peer are taken. A peer whose id equals the local name is skipped, and
      // a second peer with an id already stored throws, so each id maps to one entry.
      for (ElementIterator it = intercom.childIterator(); it.hasNext();) {
        final XmlNode peer = (XmlNode) it.next();
        if (peer.getName() == "peer") {
          final PeerInfo info = new PeerInfo(peer);
          if (!info.superId.equals(localName)) {
            if (peers.contains(info.superId)) {
              throw new ChainedException(
                  peer, info.superId + " defined twice");
            } else {
              peers.put(info.superId, info);
            }
          }
        }
      }
    }
  }

  static AddressSet parseBindings(final XmlNode node) throws ChainedException {
    return parseBind(node);
  }

  private static AddressSet parseBind(final XmlNode bindings)
      throws ChainedException {
    // The built set is mapped through Rewriter.NONE_REWRITER and then passed to checkPacketsOnly
    // before it is returned.
    final AddressSet bind = XmlAddressBuilder.buildFromElement(bindings)
        .mapEach(Rewriter.NONE_REWRITER);
    bind.checkPacketsOnly();
    return bind;
  }

  final PeerInfo getPeer(final String superId) {
    return (PeerInfo) peers.transform(superId);
  }
}
