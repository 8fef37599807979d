/*
 * Iterates an ExpiringMap's keys, unwrapping each stored locator to the user's value. On remove it
 * keeps the expiry heap in step with the map.
 */
package app.collections;

import app.core.Locator;

public final class ExpiringKeyIterator extends DecoratingEntryIterator {
	final ExpiringMap owner;
	ExpiringKeyIterator(ExpiringMap owner) {
		super(ExpiringMap.getMap(owner).entryCollection());
		this.owner=owner;
	}
	@Override
	protected final Object transformValue(Object v) {
		
		return ExpiringMap.valueOf(v);
	}
	@Override
	public final Object remove() {
		
		// The heap entry is removed first, while currentValue still reports the locator of the
		// entry that is about to go.
		ExpiringMap.getExpiryQueue(this.owner).remove((Locator)this.entryDelegate.currentValue());
		return this.entryDelegate.remove();
	}

}
