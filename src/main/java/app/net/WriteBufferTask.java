package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

/** Task that invokes a writing peer. */
public final class WriteBufferTask extends CancelableRunnable
{	/** The peer. */
	final BufferedSocketWriter owner6;

	/** Constructs a task.
	  * @param owner6 the peer.
	  * @param context the context.
	  */
	WriteBufferTask(BufferedSocketWriter owner6, TaskHost context)
	{	super(context,2);
		this.owner6=owner6;
	}

	/**
	 * Does nothing unless the write offset is negative.
	 */
	@Override
	protected final void execute()
	{	if ((BufferedSocketWriter.getWriteOffset(owner6)<0))
		{	if (BufferedSocketWriter.getWriteHandler(owner6)!=null)
			{	// Invoke the write handler until it is unset or the offset is no longer negative
				// Loops while a handler is set and the offset stays negative. A call that neither
				// marks the writer dirty nor swaps the handler unsets it, so an idle handler
				// cannot spin here.
				while (true)
				{	BufferedSocketWriter.clearDirty(owner6);
					final WriteHandler writeHandler=BufferedSocketWriter.getWriteHandler(owner6);
						writeHandler.onWritable();
					if ((!(BufferedSocketWriter.isDirty(owner6))) && (writeHandler==BufferedSocketWriter.getWriteHandler(owner6)))
					{	Log.logWithLevel(("Write handler "+writeHandler)+" did not justify invocation for "+this+" and will be unset",5,"WBuffer");
						BufferedSocketWriter.dropWriteHandler(owner6);
					};
					if ((BufferedSocketWriter.getWriteHandler(owner6)==null) || (BufferedSocketWriter.getWriteOffset(owner6)>=0)) break;
				};
				// Refreshes the flush task after the loop. With no handler set, it flushes
				// immediately instead.
				BufferedSocketWriter.refreshFlushTask(owner6);
			}	else BufferedSocketWriter.flush(owner6);
		};
	}
}
