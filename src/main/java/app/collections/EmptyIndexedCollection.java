/*
 * Empty indexed collection whose get returns null for any index rather than throwing, and whose
 * last also returns null.
 */
package app.collections;

public final class EmptyIndexedCollection extends EmptyCollection implements IndexedCollection {

	public EmptyIndexedCollection() {
		super((byte) 0);
	}

	@Override
	public final Object get(int i) {
		
		return null;
	}

	@Override
	public final Object last() {
		
		return null;
	}

}
