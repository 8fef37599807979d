/*
 * Represents one connection address whose behaviour is set by a map from AddressProperty keys to
 * values. Each key's flag bits decide how its value is used: flag 64 keeps it out of the XML
 * config, flag 32 marks it for addFlagged and blocks compatibility, flags 8 and 16 drive
 * isCompatibleWith, and flag 1 excludes it from equals. The object acts as an AddressSet of size
 * one. The tree walkers climb parent() to the top and then descend through children(). Text output
 * combines transform(), the SERVER_ID path and the LOCATION source.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.Hasher;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.Formattable;
import app.core.PathRef;
import app.core.StrBuilder;
import app.core.TextNode;
import app.core.TextSource;
import app.xml.ElementSupplier;
import app.xml.XmlElement;

public abstract class AbstractConnectionMethod extends AddressSet implements ElementSupplier, TextSource, Formattable {
	
	public static final Hasher DEFAULT_TRANSFORMER = new PriorityComparator();
	
	public final ValueMap attributes;
	
	protected AbstractConnectionMethod(ValueMap attributes) {
		// A null map becomes ValueMap.DEFAULT_VIEW, so every method can iterate attributes without
		// a null check.
		this.attributes = attributes == null ? ValueMap.DEFAULT_VIEW : attributes;
	}
	
	public final XmlElement getElement() {
		// Without a SERVER_ID the element is built from the attributes by buildConfig; with one,
		// the inherited AddressSet element is used instead.
		return !attributes.contains(AddressProperty.SERVER_ID) ? buildConfig() : super.getElement();
	}
	
	/**
	 * Receives the name-to-text map that buildConfig gathers from the properties without flag 64.
	 */
	protected abstract XmlElement buildElement(ObjectHashMap params);
	
	public final AddressSet mapEach(MethodResolver transformer) {
		AddressSet result = transformer.resolve(this);
		// A null resolution becomes EMPTY, so callers always get a set back.
		return result == null ? EMPTY : result;
	}
	
	public final Object getAttribute(AddressProperty prop) {
		return attributes.transform(prop);
	}
	
	/**
	 * Copies into params only the attributes whose property has flag 32, keyed by property name,
	 * with each value turned to text by stringify.
	 */
	protected final void addFlagged(HashMapBase params) {
		ValueIterator it = attributes.keyIterator();
		while (it.hasNext()) {
			AddressProperty entry = (AddressProperty) it.next();
			if ((entry.flags & 32) != 0)
				params.put(entry.name, AddressProperty.stringify((Object) it.currentValue()));
		}
	}
	
	/**
	 * relatedAddress is not read here; the element receives this address's own config as a child.
	 */
	public void addConfig(AbstractConnectionMethod relatedAddress, XmlElement element) {
		element.addChild(buildConfig());
	}
	
	public final void setAddresses(AbstractConnectionMethod[] dest) {
		dest[0] = this;
	}
	
	/**
	 * Fails if this address holds any flag-32 property or the other holds any flag-16 property.
	 * Every flag-8 property must be present on both sides, and for those held here the values must
	 * also be equal. For example, a flag-8 value of 5 here and 5 there passes this loop, while 5
	 * against 7 returns false.
	 */
	public final boolean isCompatibleWith(AbstractConnectionMethod other) {
		ValueIterator otherAttr = attributes.keyIterator();
		AddressProperty entry;
		boolean result;
		while (otherAttr.hasNext()) {
			entry = (AddressProperty) otherAttr.next();
			if ((entry.flags & 32) != 0) {
				result = false;
				return result;
			}
			if ((entry.flags & 8) != 0) {
				if (! otherAttr.currentValue().equals(other.getAttribute(entry))) {
					result = false;
					return result;
				}
			}
		}
		// The second pass only checks that the other's flag-8 properties exist here, because the
		// values of shared ones were already compared above.
		otherAttr = other.attributes.keyIterator();
		do {
			if (otherAttr.hasNext()) {
				entry = (AddressProperty) otherAttr.next();
				if ((entry.flags & 16) != 0)
					return false;
				if ((entry.flags & 8) != 0) {
					if (attributes.contains(entry))
						continue;
					return false;
				}
				continue;
			}
			return true;
		}
		while (true);
	}
	
	protected abstract boolean isSameKind(Object obj);
	
	public abstract int rank();
	
	@Override
	public final Appender appendTo(Appender txBuf) {
		transform(txBuf);
		String path = getPath();
		// The path is appended only when SERVER_ID is set, giving text like "x/srv1".
		if (path != null)
			txBuf.appendChar('/').appendStringOrNull(path);
		return txBuf;
	}
	
	public abstract AbstractConnectionMethod filter(Rewriter rewriter);
	
	public AbstractConnectionMethod[] children() {
		return null;
	}
	
	/**
	 * The mask is taken from the topmost ancestor, and a node with no parent ORs together the
	 * masks of its children. A parentless node with no child array triggers an assertion.
	 */
	public int underlyingMethodMask() {
		int result = 0;
		AbstractConnectionMethod parent = parent();
		if (parent != null)
			result = parent.underlyingMethodMask();
		else {
			AbstractConnectionMethod[] children = children();
			if (children == null)
				Assert.assertThat(false, "getUnderlyingConnectionMethod: " + getClass());
			for (int i = 0; i < children.length; ++i)
				result |= children[i].underlyingMethodMask();
		}
		return result;
	}
	
	/**
	 * Equality needs the same kind according to isSameKind, and attributes that match while
	 * ignoring flag-1 properties. Each counted attribute here must equal the other's value, and
	 * each counted attribute there must exist here.
	 */
	public final boolean equals(Object obj) {
		boolean result;
		if (this == obj)
			result = true;
		else if (isSameKind(obj)) {
			AbstractConnectionMethod other = (AbstractConnectionMethod) obj;
			ValueIterator otherAttr = attributes.keyIterator();
			AddressProperty ourAttr;
			while (otherAttr.hasNext()) {
				ourAttr = (AddressProperty) otherAttr.next();
				if ((ourAttr.flags & 1) == 0)
					if (!otherAttr.currentValue().equals(other.getAttribute(ourAttr)))
						return false;
			}
			otherAttr = other.attributes.keyIterator();
			do {
				if (otherAttr.hasNext()) {
					ourAttr = (AddressProperty) otherAttr.next();
					if ((ourAttr.flags & 1) == 0)
						if (!attributes.contains(ourAttr))
							return false;
			 		continue;
				}
				return true;
			} while (true);
		}
		return false;
	}
	
	/**
	 * Climbs to the topmost parent; a parentless node reports true if any child does, and false
	 * when it has no children.
	 */
	public boolean hasUnderlyingFlag() {
		boolean result = false;
		AbstractConnectionMethod parent = parent();
		if (parent != null)
			result = parent.hasUnderlyingFlag();
		else {
			AbstractConnectionMethod[] children = children();
			if (children != null) {
				for (int i = 0; i < children.length; ++i)
					if (children[i].hasUnderlyingFlag())
						return true;
			}
		}
		return result;
	}
	
	/**
	 * Climbs parents, then repeatedly steps into the first child. Once it reaches a node with
	 * neither parent nor children, it returns UNSPECIFIED if that node is this one, and otherwise
	 * defers to that node's own rootMethod.
	 */
	public Endpoint rootMethod() {
		AbstractConnectionMethod method = this;
		while (true) {
			AbstractConnectionMethod parent = method.parent();
			if (parent == null) {
				AbstractConnectionMethod[] children = method.children();
				if (children != null && children.length != 0) {
					method = children[0];
					continue;
				}
				return method == this ? Endpoint.UNSPECIFIED : method.rootMethod();
			}
			method = parent;
		}
	}
	
	public final AbstractConnectionMethod[] getAddresses() {
		return new AbstractConnectionMethod[] { this };
	}
	
	public abstract int hashCode();
	
	public final int size() {
		return 1;
	}
	
	public final AddressList kind() {
		return new RootChildAdapter(this);
	}
	
	public final IpAddress rootAddress() {
		return rootMethod().getAddress();
	}
	
	/**
	 * Gathers every attribute except the flag-64 ones into a name-to-text map and lets the
	 * subclass build the element from it.
	 */
	public final XmlElement buildConfig() {
		ObjectHashMap params = new ObjectHashMap();
		ValueIterator attrs = attributes.keyIterator();
		while (attrs.hasNext()) {
			AddressProperty entry = (AddressProperty) attrs.next();
			if ((entry.flags & 64) == 0)
				params.put(entry.name, AddressProperty.stringify(attrs.currentValue()));
		}
		return buildElement(params);
	}
	
	public final String getPath() {
		return (String) attributes.transform(AddressProperty.SERVER_ID);
	}

    public final String getPathOrAddress() {
        String identifier = (String) attributes.transform(AddressProperty.SERVER_ID);
        // Without a SERVER_ID, the text of the root method's address is used instead.
        return identifier == null
                ? String.valueOf(rootMethod().getAddress())
                : identifier;
    }


	public abstract AbstractConnectionMethod parent();
	
	public final String describeSelf() {
		return toString();
	}
	
	/**
	 * Prefers the LOCATION attribute's own source; otherwise it wraps the SERVER_ID, or failing
	 * that the class, as a TextNode.
	 */
	public final PathRef getSource() {
		PathRef result;
		TextSource src = (TextSource) getAttribute(AddressProperty.LOCATION);
		if (src != null)
			result = src.getSource();
		else {
			Object name = getAttribute(AddressProperty.SERVER_ID);
			if (name == null)
				name = getClass();
			result = new TextNode(name.toString());
		}
		return result;
	}
	
	/**
	 * The result depends on which attributes are present: name and location give "name at loc", a
	 * name alone gives "name as <this>", a location alone gives its text, and neither gives
	 * "Anonymous <this>".
	 */
	public final String getText() {
		Object name = getAttribute(AddressProperty.SERVER_ID);
		TextSource src = (TextSource) getAttribute(AddressProperty.LOCATION);
		String result;
		if (name != null) {
			String tmp = name.toString();
			if (src != null)
				tmp = new StringBuilder(String.valueOf(tmp)).append(" at ").append(src.getText()).toString();
			else
				tmp = new StringBuilder(String.valueOf(tmp)).append(" as ").append((Object) this).toString();
			result = tmp;
		}
		else
			result = src != null ? src.getText() : "Anonymous " + this;
		return result;
	}
	
	public final String toString() {
		return appendTo(new StrBuilder()).toString();
	}
}
