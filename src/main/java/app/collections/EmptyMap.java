/*
 * Empty map whose transform lookup returns null for every key and whose key iterator is the shared
 * empty iterator.
 */
package app.collections;

public final class EmptyMap extends EmptyCollection implements ValueMap {

	public EmptyMap() {
		super((byte) 0);
	}

	@Override
	public final Object transform(Object key) {

		return null;
	}

	@Override
	public final ValueIterator keyIterator() {

		return EmptyIterator.INSTANCE;
	}

}
