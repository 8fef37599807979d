package app.core;

import app.net.TimedWaiter;
import app.operation.ShutdownAction;
import app.collections.ObjectSet;
import app.collections.RingDeque;

/**
 * Set of listeners, which are all run when the list is fired.
 *
 * @see ShutdownAction
 */
public final class ListenerList extends TimedWaiter implements ShutdownAction
{
	private final boolean oneShot;
	
	private ObjectSet listeners = new ObjectSet(4);

	/**
	 * Creates a listener list that can be fired repeatedly.
	 */
	public ListenerList()
	{
		oneShot = false;
	}

	public ListenerList(byte marker)
	{
		this();
	}

	/**
	 * Adds a client (a callback), which will be called upon completion of
	 * a future operation. If the operation has been completed when this
	 * call is made, the listener will be notified immediately.
	 *
	 * @param actionToAdd A client, listening for the completion of the
	 *                    future operation.
	 *
	 * @see #removeListener
	 */
	public final void addListener(ShutdownAction actionToAdd)
	{
		synchronized (this)
		{
			// Once a one-shot list has fired, listeners is null and a late listener runs at once,
			// outside the lock.
			if (! oneShot || listeners != null)
			{
				listeners.add(actionToAdd);
				return;
			}
		}
		
		actionToAdd.run();
	}
	
	/**
	 * Removes a client, previously registered as a listener.
	 * 
	 * @param toRemove The client object to remove from the notification list.
	 * 
	 * @see #addListener
	 */
	public final void removeListener(ShutdownAction toRemove)
	{
		synchronized (this)
		{
			if (listeners != null)
				listeners.remove(toRemove);
		}
	}

	/**
	 * Adds a client (a call back), which will be called upon completion
	 * of a future operation.
	 * 
	 * @param toAdd The client to add as a listener for the completion or a
	 *              future operation.
	 *
	 * @return An action that removes the client again.
	 */
	public final ShutdownAction subscribe(ShutdownAction toAdd)
	{
		addListener(toAdd);
		return new UnregisterListenerTask(this, toAdd);
	}

	/**
	 * Fires the event. The listeners are all notified sequentially.
	 */
	@Override
	public final void run()
	{
		RingDeque array;
		
		synchronized (this)
		{
			if (listeners == null)
				return;
			
			// The snapshot is taken under the lock and listeners run outside it. They may add or
			// remove listeners, and such changes take effect from the next fire.
			array     = new RingDeque(listeners.toArray(), false);
			// One-shot mode drops the set so the list fires only once; otherwise the same set is
			// kept.
			listeners = (oneShot ? null : listeners);
		}
		
		for (int i = 0, size = array.size(); i < size; ++i)
			((Runnable) array.get(i)).run();
	}

	@Override
	public final String toString()
	{
		synchronized (this)
		{
			return (listeners == null) ?
					 ("Listener(" + super.toString() + "," + oneShot + ",fired)")
				:  ("Listener(" + super.toString() + "," + oneShot + "," + listeners.size() + ")")
			;
		}
	}
}
