/*
 * Cache slot for one named route that keeps a ByteRange (refresh time startMillis, expiry
 * endMillis, source XML) and the set of DirectoryLookup requests waiting on it. find registers a
 * lookup, puts this element in the cache's server set and hands back the entry while it is still
 * fresh. add stores a new entry and answers every waiter. remove drops a waiter, and once the last
 * one leaves it takes the element out of the server set. The element is also a Runnable that
 * schedules itself with the cache runtime, and run polls the cache query when the entry needs a
 * refresh.
 */
package app.net;

import app.collections.RingDeque;
import app.core.BaseCodec;
import app.core.DurationFormat;
import app.core.StrBuilder;
import app.xml.XmlElement;

public final class CachedElement extends Route implements Runnable {
	private final String key;
	private final DirserverQuery cache;
	private ByteRange entry;
	private final RingDeque requests;

	CachedElement(DirserverQuery cache, String name) {
		super(name);
		requests = new RingDeque();
		this.cache = cache;
		// The escaped form of the name is kept as the lookup key, and the raw name is used in
		// answers.
		this.key = BaseCodec.escape(name);
		// The placeholder entry has startMillis -1, so before the first add every find returns
		// null.
		this.entry = new ByteRange(null, -1, -1);
	}

	@Override
	final ByteRange find(DirectoryLookup by) {
		this.requests.addIfAbsent(by);
		this.cache.servers.add(this);
		// The entry only counts as usable while its refresh time has not passed; with startMillis
		// 5000 and now 4000 it is returned, and with now 6000 the caller gets null.
		if(this.entry.startMillis >= this.cache.runtime.currentMillis()) {
			// Scheduling happens only when this lookup is the sole waiter, so later waiters do not
			// schedule the element again.
			if(this.requests.size() == 1)
				this.cache.runtime.scheduleAfterTicks(
						this.entry.startMillis,
						60000,
						this
				);
			return this.entry;
		} else {
			return null;
		}
	}

	final String getKey() {
		return this.key;
	}

	final void notifyWaiters(int by) {
		if(!this.requests.isEmpty()) {
			ByteRange data;
			// Waiters are answered with null once the entry's expiry time has been reached.
			if(this.entry.endMillis <= this.cache.runtime.currentMillis()) {
				data = null;
			} else {
				data = this.entry;
			}
			Object[] requests = this.requests.toArray();
			for(int index = 0; index < requests.length; index++) {
				((DirectoryLookup)requests[index]).addAnswer(
						this.name,
						data,
						by
						);
			}
		}
	}

	@Override
	final void add(ByteRange entry) {
		// The entry is replaced first, so the answers below and later find calls all see the new
		// range.
		this.entry = entry;
		if(!this.requests.isEmpty()) {
			Object[] requests = this.requests.toArray();
			for(int index = 0; index < requests.length; index++) {
				((DirectoryLookup)requests[index]).addAnswer(
						this.name,
						entry,
						0
						);
			}
			this.cache.runtime.scheduleAfterTicks(
					entry.startMillis,
					0,
					this
			);
		}
	}

	/**
	 * Stale means at least one lookup is waiting and the refresh time is now or already past; with
	 * no waiters an element is never stale.
	 */
	final boolean isStale(long now) {
		if(this.requests.isEmpty() || this.entry.startMillis > now)
			return false;
		else
			return true;
	}

	final XmlElement getDocument() {
		return this.entry.source;
	}

	@Override
	final void remove(DirectoryLookup entry) {
		this.requests.remove(entry);
		// When the last waiter goes, the element leaves the active server set and is scheduled
		// against its expiry time.
		if(this.requests.isEmpty()) {
			this.cache.servers.remove(this);
			this.cache.runtime.scheduleAfterTicks(
					this.entry.endMillis,
					10000,
					this
			);
		}
	}

	/**
	 * This drops all waiters without answering them and cancels any pending run of this element.
	 */
	final void invalidate() {
		this.requests.clear();
		this.cache.runtime.cancelTask(this);
	}

	@Override
	public final void run() {
		long now = this.cache.runtime.currentMillis();
		// A stale element triggers a new poll of the directory query, which in turn is expected to
		// supply a fresh entry through add.
		if(this.isStale(now)) {
			this.cache.pollQuery();
		} else if(this.requests.isEmpty() &&
					now >= this.entry.endMillis &&
					this.cache.cache.getValue(this.name) != this) {
			Assert.assertLogged(false, "prirono.directory.client.CachedElement.java(CachedElement.java:112)");
		}
	}

	@Override
	public final String toString() {
		StrBuilder buf = new StrBuilder();
		buf.appendStringOrNull("dirclient element '").appendStringOrNull(this.name).appendStringOrNull("' ");
		if(this.entry.source != null) {
			buf.appendString("has XML, ");
		}
		if(this.cache.runtime.currentMillis() > this.entry.endMillis) {
			DurationFormat.writeRelative(buf.appendString("expired "), this.cache.runtime, this.entry.endMillis);
		} else {
			DurationFormat.writeRelative(buf.appendString("refresh "), this.cache.runtime, this.entry.startMillis);
		}
		return buf.toString();
	}
}
