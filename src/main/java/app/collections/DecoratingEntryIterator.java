/*
 * Wraps a value-bearing iterator so that subclasses can rewrite the values it yields through
 * transformValue. Keys pass through unchanged because transform is fixed to the identity.
 */
package app.collections;

public class DecoratingEntryIterator extends DecoratingIterator implements BidirectionalValueIterator {

	/**
	 * Same object as the inherited delegate, kept with its wider type so that value calls need no
	 * cast.
	 */
	protected final BidirectionalValueIterator entryDelegate;

	@Override
	protected final Object transform(Object oo) {
		return oo;
	}
	protected Object transformValue(Object v) {
		return v;
	}

	public DecoratingEntryIterator(BidirectionalValueIterator delegate) {
		super(delegate);
		this.entryDelegate=delegate;
	}

	@Override
	public final Object nextValue() {
		
		return transformValue(this.entryDelegate.nextValue());
	}
	@Override
	public final Object currentValue() {
		
		return transformValue(this.entryDelegate.currentValue());
	}
}
