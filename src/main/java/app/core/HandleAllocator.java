/*
 * Hands out small int handles. The handles in use are kept in a set, and allocate scans upward
 * from nextHandle for a free one, so released handles are reused once the scan wraps back to 0.
 */
package app.core;

import app.collections.ObjectSet;

public final class HandleAllocator
{
	private final ObjectSet handles= new ObjectSet();
	private int universeSize= 4;
	private int nextHandle;

	public HandleAllocator()
	{
	}

	public final int getUniverseSize()
	{
		return universeSize;
	}

	public final boolean release(int handle)
	{
		return handles.remove(handle);
	}

	public final int allocate()
	{
		for (;;)
		{
			// At the end of the range, the universe grows by half if the set size times 3/2
			// exceeds it; otherwise the scan wraps. With universe 4 and all four handles taken, 6
			// > 4, so the universe becomes 6; with two taken, 3 ≤ 4, so scanning restarts at 0.
			if (this.nextHandle==universeSize)
			{
				int grow= handles.size()*3/2;
				if (grow>universeSize) universeSize= universeSize*3/2;
				else nextHandle= 0;
			}

			if (!handles.contains(nextHandle))
			{
				handles.add(nextHandle);
				return nextHandle++;
			}

			this.nextHandle++;
		}
	}

	public final String describe()
	{
		return "Universe:"+universeSize+". nextHandle:"+nextHandle+". Handles:"+handles.size();
	}
}
