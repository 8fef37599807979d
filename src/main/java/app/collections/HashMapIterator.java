package app.collections;

import app.net.Assert;
import app.core.CharsetException;

import java.util.NoSuchElementException;

/** One should consider the iterator as being a cursor placed between entries.
* When the iterator is created it is placed before the first element. The cursor
* moves to the right when next is called. For each move to the right one gets an entry.
* When the remove method is called, the entry of the last step taken is removed.
*/
public final class HashMapIterator implements BidirectionalValueIterator {
	HashEntry previousEntry;

	/** Both "nextEntry" and "previousEntry" are used to keep track of where we are
	* placed in the line. At any time prev.next is either equal to nextEntry
	* or from prev we can call next several times to get to nextEntry.
	* When we are before start the next is the pointer that points at the first element.
	*/
	final ObjectHashMap map;
	HashEntry nextEntry;

	// Set when no entry has been stepped onto yet or the last one was removed;
	// startKey and startValue then hold the removed entry.
	boolean atStart;
	Object startKey;
	Object startValue;

	/**
	 * Compared with the map's count before every step; remove bumps both, so the iterator's own
	 * removals pass the check.
	 */
	int expectedModCount;
	/**
	 * Number of steps taken past the first entry; hasNext bounds it by map.m_size.
	 */
	int position;

	//{{ Constructors

	public HashMapIterator (final ObjectHashMap backingMap) {
		map = backingMap;
		this.nextEntry = null;
		this.atStart = true;
		this.startKey = null;
		this.startValue = null;

		expectedModCount = ObjectHashMap.getModCount(map);
		position = 0;

		// nextEntry starts on the first node, so the first next returns it without stepping.
		nextEntry = ObjectHashMap.firstNode(map);
	} //}}
	
	//{{ ordered API
	@Override
	public final boolean hasNext () {
		if (expectedModCount != ObjectHashMap.getModCount(map))
			Assert.assertLogged(false, "Concurrent Modification in HashMap's hasNext()." +
				" Version is "+ObjectHashMap.getModCount(map)+" expected "+expectedModCount+
				". Size="+map.m_size+". Index="+position+" current="+nextEntry);
		// While atStart, nextEntry has not been returned yet, so one remains if position < size;
		// otherwise nextEntry was returned and another needs position+1 < size.
		if (atStart) {
			if (position >= map.m_size)
				return false;
			else
				return true;
		} else if (position+1 >= map.m_size)
			return false;
		else
			return true;
	}

	@Override
	public final Object next () {
		if (expectedModCount != ObjectHashMap.getModCount(map))
			Assert.assertLogged(false, "Concurrent Modification in HashMap's nextKey()." +
				" Version is "+ObjectHashMap.getModCount(map)+" expected "+expectedModCount+
				". Size="+map.m_size+". Index="+position+" current="+nextEntry);

		Object ret;
		if (atStart) {
			if (position >= map.m_size) {
				throw new NoSuchElementException();
			} else {
				 atStart = false;
			}
			// The removed entry is forgotten; current now reports the entry being returned.
			startKey = startValue = null;
			ret = ObjectHashMap.unmask(nextEntry.m_key);
		} else { // normal
			final HashEntry e = ObjectHashMap.successor(map, nextEntry);
			if (e == null) throw new NoSuchElementException();
			previousEntry = nextEntry;
			nextEntry = e;
			position++;
			ret = ObjectHashMap.unmask(nextEntry.m_key);
		}
		return ret;
	}

	@Override
	public final Object current () {
		Object ret;
		if (atStart) {
			ret = ObjectHashMap.unmask(startKey);
		} else {
			ret = ObjectHashMap.unmask(nextEntry.m_key);
		}
		return ret;
	}

	@Override
	public final int size () {
		return map.m_size;
	} //}}

	//{{ ValueIterator API
	@Override
	public final Object nextValue () {
		next();
		// Both branches of next leave the entry they returned in nextEntry.
		return nextEntry.m_value; // keep in sync with next
	}

	@Override
	public final Object currentValue () {
		// After a remove, the removed entry's value is still reported.
		return (atStart) ? startValue : nextEntry.m_value;
	} //}}

	//{{ removable API
	@Override
	public final Object remove () {
		// A second remove without an intervening next removes nothing and returns the value
		// already removed.
		if (atStart) {
			return startValue;
		} else if (nextEntry == null) {
			throw new NoSuchElementException();
		} else {
			atStart = true;
			startKey = nextEntry.m_key;
			startValue = nextEntry.m_value;
			// remove the entry
			map.m_hashSum ^= nextEntry.m_hash;
			// Both counts move together so this removal does not trip the concurrent-modification
			// check.
			++expectedModCount;
			ObjectHashMap.setModCount(map, ObjectHashMap.getModCount(map)+1);
			--map.m_size;

			int i = ObjectHashMap.bucketIndex(map, nextEntry.m_hash);

			// The entry heads its bucket, so the bucket is pointed past it.
			if (map.m_table[i] == nextEntry) {
				map.m_table[i] = nextEntry.m_next;
				// The removed entry's next field is left untouched before successor starts from
				// it.
				nextEntry = ObjectHashMap.successor(map, nextEntry);
				return startValue;
			} else {
				// With no recorded predecessor, scan the bucket chain for the node linking to
				// nextEntry.
				if (previousEntry == null) {
					HashEntry e = map.m_table[i];
					do {
						if (e.m_next == nextEntry) { previousEntry = e; break; }
						e = e.m_next;
					} while (e != null);
					// Reaching the end of the chain means nextEntry was not found in its bucket.
					if (e == null) throw new CharsetException();
				} // previousEntry is valid
				previousEntry.m_next = nextEntry.m_next;
				nextEntry = ObjectHashMap.successor(map, nextEntry);
				return startValue;
			}
		}
	}
} //}}
