/*
 * Holds objects in five levels, each a RingDeque. push adds to a chosen level, and pop takes
 * removeFirst from the lowest-numbered non-empty level, so level 0 drains before level 1. size
 * counts across all levels and is changed only by push and pop. iterator is not supported and
 * throws.
 */
package app.core;

import app.collections.ElementIterator;
import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.net.Assert;
import app.net.ProgramException;

public final class LevelArray implements ObjectCollection
{
	private final RingDeque[] levels= new RingDeque[Math.max(0, 5)];
	private int size;

	public LevelArray()
	{
		for (int i= 0; i<levels.length; i++) levels[i]= new RingDeque(0);
	}

	/**
	 * Copies the levels in order, level 0 first, into array starting at index at. It returns size
	 * rather than the number of elements copied.
	 */
	private int fillFrom(Object[] array, int at)
	{
		for (int i= 0; i<levels.length; i++) at+= levels[i].copyTo(array, at);
		return size;
	}

	@Override public final int copyInto(Object[] array)
	{
		return fillFrom(array, 0);
	}

	@Override public final ElementIterator iterator()
	{
		throw new ProgramException();
	}

	public final void push(int level, Object thing)
	{
		// A level outside 0 to 4 is reported through Assert before the array is indexed.
		if ((level<0) || (level>=levels.length)) Assert.assertThat(false, "Got wrong level "+level);
		levels[level].add(thing);
		size++;
	}

	@Override public final int size()
	{
		return size;
	}

	@Override public final boolean contains(Object thing)
	{
		boolean result= false;

		for (int i= 0; i<levels.length; i++)
		{
			if (levels[i].contains(thing))
			{
				result= true;
				break;
			}
		}

		return result;
	}

	@Override public final boolean isEmpty()
	{
		return size==0;
	}

	@Override public final Object first()
	{
		if (isEmpty()) return null;
		for (int i= 0; i<levels.length; i++)
		{
			RingDeque monkey= levels[i];
			if (monkey.isEmpty()) continue;
			return monkey.first();
		}
		// Reached only if size reports elements while every level is empty.
		Assert.assertThat(false, "Concurrent error in LevelArray? "+size);
		return null;
	}

	@Override public final Object[] toArray()
	{
		Object[] array= new Object[size];
		fillFrom(array, 0);
		return array;
	}

	public final Object pop()
	{
		Object result;

		if (isEmpty()) result= null;
		else
		{
			// size is lowered before the search, so the assertion message below already shows the
			// reduced count.
			size--;

			jumpOverEmpties:
			{
				for (int i= 0; i<levels.length; i++)
				{
					RingDeque monkey= levels[i];
					if (monkey.isEmpty()) continue;
					result= monkey.removeFirst();
					break jumpOverEmpties;
				}
				Assert.assertThat(false, "Concurrent error in LevelArray? "+size);
				result= null;
			}
		}

		return result;
	}
}
