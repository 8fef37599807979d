/*
 * Forwards every iterator call to a wrapped RemovableIterator. Each element it returns, including
 * the one returned by remove, passes through the overridable transform hook, which by default
 * returns it unchanged.
 */
package app.collections;

public class DecoratingIterator implements RemovableIterator {

	protected final RemovableIterator delegate;

	public DecoratingIterator(RemovableIterator delegate) {
		this.delegate=delegate;
	}

	protected Object transform(Object o) {
		return o;
	}
	@Override
	public final boolean hasNext() {
		
		return this.delegate.hasNext();
	}
	@Override
	public final Object next() {
		
		return transform(this.delegate.next());
	}
	@Override
	public final Object current() {
		
		return transform(this.delegate.current());
	}
	@Override
	public final int size() {
		
		return this.delegate.size();
	}
	@Override
	public Object remove() {
		
		return transform(this.delegate.remove());
	}
}
