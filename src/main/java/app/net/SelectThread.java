package app.net;

import app.collections.ElementIterator;
import app.operation.ResultCodes;
import app.operation.RunnableList;
import app.operation.CodedReason;

import java.io.IOException;

/** Runs a select thread on a TcpSelector. */
public final class SelectThread extends OctoThread
{	/** The selector this thread serves. */
	final TcpSelector factory;

	/** Constructs a SelectThread for a given TcpSelector.
	  * @param factory the selector this thread will be serving.
	  */
	SelectThread(final TcpSelector factory)
	{	super(factory.getContext().componentName+":select");
		this.factory=factory;
	}

	/** Returns the selector a select thread serves.
	  * @param thread the select thread.
	  * @return the selector.
	  */
	static TcpSelector getFactory(SelectThread thread)
	{	return thread.factory;
	}

	/** Selects until the selector stops running or fails. */
	@Override
	public final void runTask()
	{	Log.logWithLevel(("Select thread started for factory "+(factory.connectionFactory)),15,"TcpSel");
		// ABORTED remains the exit status if an exception escapes.
		CodedReason success=ResultCodes.ABORTED;
		// Each early return sets success first. The finally block hands sockets over only for the
		// failure status.
		try
		{	if (!(recreateSelector()))
			{	factory.closing=true;
				success=TcpSelector.getFailureStatus();
				return;
			};
			int timeoutcount=0;
			int exceptioncount=0;
			while (factory.isStillRunning())
			{	final RunnableList pending;
				// Wake up the selector if tasks are pending
				synchronized (factory.lock)
				{	pending=factory.pendingTasks;
					// Waking before select makes the next select return at once, so the taken
					// tasks are scheduled without waiting for IO.
					if (pending!=null)
					{	TcpSelector.getWaker(factory).duplicate();
						factory.pendingTasks=null;
					};
				};
				try { factory.readyQueue=TcpSelector.getWaker(factory).open(); }
				catch (final IOException ioe)
				{	if (factory.isStillRunning())
					{	Log.logWithSource(ioe,"Select failed for "+(TcpSelector.getWaker(factory))+": ",138,"TcpSel");
						// Pending tasks are scheduled even when select fails, so none are dropped.
						if (pending!=null) factory.getContext().scheduleMT(pending);
						// Five consecutive failures end the thread with the failure status. Below
						// that, a fresh selector is tried.
						if ((++exceptioncount)>=5)
						{	Log.logWithLevel((exceptioncount+" consecutive selector failures. Give up!"),10,"TcpSel");
							factory.closing=true;
							success=TcpSelector.getFailureStatus();
							return;
						};
						if (!(recreateSelector()))
						{	factory.closing=true;
							success=TcpSelector.getFailureStatus();
							return;
						};
						continue;
					};
					// A failure after the selector has stopped running simply ends the loop.
					break;
				};
				if (pending!=null) factory.getContext().scheduleMT(pending);
				// Too many empty selects in a row mean the selector is spinning
				if (factory.readyQueue.size()==0)
				{	timeoutcount++;
					// 1000 empty selects in a row trigger recreation. If recreation fails, the
					// thread ends with the failure status.
					if (timeoutcount>=1000)
					{	Log.logWithLevel("Selector is probably spinning. Recreate it as workaround for jdk bug",10,"TcpSel");
						if (recreateSelector())
						{	timeoutcount=0;
							exceptioncount=0;
							continue;
						};
						factory.closing=true;
						success=TcpSelector.getFailureStatus();
						return;
					};
					// An empty select is not a failure, so the exception streak resets.
					exceptioncount=0;
					continue;
				};
				// If the selector cannot be scheduled, the loop stops and exits with SUCCESS.
				if (!(factory.getContext().scheduleMT(factory))) break;
				factory.completionSignal.awaitSignal();
				timeoutcount=0;
				exceptioncount=0;
			};
			success=ResultCodes.SUCCESS;
		}
		finally
		{	// Hand the open sockets over only if the selector failed
			final PendingConnection[] sockets;
			// The active handlers are copied under the lock. On any other status, an empty array
			// is handed over.
			if (success==TcpSelector.getFailureStatus())
			{	synchronized (factory.lock)
				{	sockets=new PendingConnection[factory.activeHandlers.size()];
					factory.activeHandlers.copyInto(sockets);
				};
			}	else sockets=new PendingConnection[0];
			if (TcpSelector.getWaker(factory)!=null) TcpSelector.getWaker(factory).stop();
			// Always scheduled on the context, even on a normal exit.
			factory.getContext().scheduleMT(new ComponentStartTask(this,sockets,success));
			Log.logWithLevel((((factory+": select thread exits with status ")+(factory.statusCode()))),15,"TcpSel");
		};
	}

	/** Closes the current selector and creates a new one, re-registering the open sockets with it.
	  * @return true on success, false if no selector could be created.
	  */
	private boolean recreateSelector()
	{	// Close the old selector
		// The old selector is closed and cleared while holding factory.lock.
		synchronized (factory.lock)
		{	if (TcpSelector.getWaker(factory)!=null)
			{	TcpSelector.getWaker(factory).stop();
				TcpSelector.setWaker(factory, (BaseChannel)null);
			};
			TcpSelector.setPendingWaker(factory,null);
		};
		// ... and create a new one
		final BaseChannel newwakea;
		// Opened outside the lock. On failure, the waker and selection stay null.
		try { newwakea=factory.connectionFactory.newSelector(); }
		catch (final IOException e)
		{	Log.logWithSource(e,"Could not create new selector!",5,"TcpSel");
			return false;
		};
		BaseChannel.prepare();
		// The new waker is set and every active handler reregistered within one lock hold.
		// SwapTask is scheduled only afterwards.
		synchronized (factory.lock)
		{	TcpSelector.setWaker(factory, newwakea);
			final ElementIterator it=factory.activeHandlers.iterator();
				while (it.hasNext())
				{	((PendingConnection)it.next()).reconnect();
				};
		};
		factory.getContext().scheduleMT(new SwapTask(this,newwakea));
		return true;
	}
}
