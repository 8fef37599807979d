/*
 * Peer description parsed from an XML node: the superid attribute, a public key read under
 * "public", and the address bindings. Parse failures propagate as ChainedException.
 */
package app.net;

import app.core.ChainedException;
import app.xml.XmlNode;

import java.math.BigInteger;

public final class PeerInfo {

	final String superId;
	final BigInteger publicKey;
	final AddressSet credentials;

	PeerInfo(XmlNode xml) throws ChainedException {
		superId = xml.getAttributeValue("superid");
		publicKey = KeyExchange.parseKey(xml, "public");
		credentials = IntercomConfig.parseBindings(xml);
	}
}
