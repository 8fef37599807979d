/*
 * Iterates a RingDeque by index, using a before-slot flag so that next yields the element at index
 * without advancing after construction or a remove. Elements are read through getRaw. The deque's
 * modification count is captured at construction and compared on each call, and any mismatch is
 * passed to Assert.assertLogged with the version, size and index.
 */
package app.collections;

import app.net.Assert;

import java.util.NoSuchElementException;

/** Unsynchronized iterator */
public final class IndexedIterator implements MapIterator {
	final RingDeque list;
	private boolean atStart;
	private Object pendingValue;
	private int index;
	/**
	 * Refreshed after the iterator's own remove so that this removal is not reported as a
	 * concurrent change.
	 */
	private int expectedVersion;

	public IndexedIterator(RingDeque list) {
		this.list = list;
		this.atStart = true;
		this.pendingValue = null;
		this.index = 0;
		this.expectedVersion = RingDeque.getModCount(list);
	}

	private void checkVersion() {
		if (this.expectedVersion != RingDeque.getModCount(this.list))
			Assert.assertLogged(false,
					("Concurrent error. Version is " + RingDeque.getModCount(this.list) + " expected "
							+ this.expectedVersion + ". Size=" + RingDeque.getSize(this.list) + ". Index="
							+ this.index));
	}

	@Override
	public final boolean hasNext() {
		this.checkVersion();
		return this.atStart ? this.index < RingDeque.getSize(this.list) : this.index + 1 < RingDeque.getSize(this.list);
	}

	@Override
	public final Object next() {
		Object v;
		this.checkVersion();
		if (this.atStart) {
			if (this.index >= RingDeque.getSize(this.list))
				throw new NoSuchElementException();
			this.atStart = false;
			this.pendingValue = null;
			v = this.list.getRaw(this.index);
		} else if (this.index >= RingDeque.getSize(this.list))
			throw new NoSuchElementException();
		else {
			this.index += 1;
			v = this.list.getRaw(this.index);
		}
		return v;
	}

	@Override
	public final Object current() {
		this.checkVersion();
		return this.atStart ? this.pendingValue : list.getRaw(index);
	}

	@Override
	public final int size() {
		return RingDeque.getSize(this.list);
	}

	@Override
	public final Object remove() {
		Object v;
		this.checkVersion();
		if (this.atStart) {
			v = this.pendingValue;
		} else {
			this.atStart = true;
			// The element is read before removeAt so that it can be returned and still served by
			// current until next is called.
			this.pendingValue = this.list.getRaw(this.index);
			this.list.removeAt(this.index);
			this.expectedVersion = RingDeque.getModCount(this.list);
			v = this.pendingValue;
		}
		return v;
	}
}
