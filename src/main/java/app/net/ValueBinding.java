/*
 * Rewriter that sets one property in an attribute map, or removes it when the value is null.
 */
package app.net;

import app.collections.HashMapBase;

public final class ValueBinding extends Rewriter {

	private final Object key;
	private final Object value;

	public ValueBinding(Object value, AddressProperty f) {
		super(false);
		// A value that does not match the property is only logged; it is still stored.
		if (value!=null&&!f.matchesValue(value))
			Log.logWithLevel(f+" cannot be "+value, 5, "socksys");
		this.key=f;
		this.value=value;
	}

	@Override
	protected final void rewriteAttributes(HashMapBase map) {
		if (value==null)
			map.remove(key);
		else
			map.put(key,value);
	}
}
