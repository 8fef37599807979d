/*
 * Holds proxy options read from the children of an XML node, one OptRecord per child in document
 * order; with no node the list is empty. getSettings() returns the config of the first option that
 * has one, or null.
 */
package app.net;

import app.collections.ElementIterator;
import app.core.ChainedException;
import app.xml.XmlElement;
import app.xml.XmlNode;

public final class ProxyOptionList implements ConfigSource {

	private final ProxyOptions[] options;

	@Override
	public final ProxyOptions[] getEndpoints() {
		// Returns the held array itself, so changes to its elements are seen by this list.
		return options;
	}

	ProxyOptionList() {
		options = new ProxyOptions[0];
	}

	ProxyOptionList(XmlNode root) throws ChainedException {
		if (root==null) {
			options = new ProxyOptions[0];
		} else {
			// The array length is the child count, and each child, cast to XmlElement, fills the
			// next slot.
			options = new ProxyOptions[root.getChildren().size()];
			final ElementIterator iter = root.getChildren().iterator();
			int x=0;
			while(iter.hasNext()) {
				XmlElement el = (XmlElement) iter.next();
				options[x]=new OptRecord(el,true);
				++x;
			}

		}
	}

	@Override
	public final XmlNode getSettings() {
		for(int i=0;i<options.length;i++) {
			if (options[i].getConfig()!=null) {
				return options[i].getConfig();
			}
		}
		return null;
	}

}
