/*
 * Deferred removal: when run, it removes item from the target map. toString names both for
 * diagnostics.
 */
package app.core;

import app.collections.HashMapBase;

public final class MapRemoveTask implements Runnable
{
	private final HashMapBase target;
	private final Object item;

	MapRemoveTask(HashMapBase target, Object item)
	{
		this.target= target;
		this.item= item;
	}

	@Override public final void run()
	{
		target.remove(item);
	}

	@Override public final String toString()
	{
		return "arRemove in "+target+" with "+item;
	}
}
