package app.net;

import app.collections.HashMapBase;

/**
 * Rewrites an address by setting one property to a fixed value (for example the Basic
 * authorization taken from "user:password@host", or the id an address is known by).
 */
public final class FieldBinding extends Rewriter {
	private final Object value;
	private final AddressProperty property;

	public FieldBinding(Object value, AddressProperty property) {
		super(true);
		this.value = value;
		this.property = property;
	}

	@Override
	protected final void rewriteAttributes(HashMapBase attributes) {
		attributes.put(property, value);
	}

	@Override
	public final String toString() {
		return "Set " + property + "=" + value;
	}
}
