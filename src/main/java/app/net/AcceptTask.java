package app.net;

import app.operation.BlockingOperation;
import app.operation.ResultCodes;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

import java.io.IOException;

/** Blocking operation that accepts a connection. */
public final class AcceptTask extends BlockingOperation
{	/** The listener that owns this task. */
	final ListenerSocket owner;

	/** The listener we do accept on. */
	final ListeningSocket socket;

	/** Continuation to schedule after accept. */
	final Runnable onAccepted;

	/** The accepted connection, or null. */
	Channel channel;

	/** Constructs an AcceptTask.
	  * @param owner the listener task.
	  * @param socket the listener we do accept on.
	  * @param onAccepted the continuation to schedule after accept.
	  * @param priority the operation's name.
	  */
	AcceptTask(ListenerSocket owner, ListeningSocket socket, Runnable onAccepted, String priority)
	{	super(owner.getContext(),priority);
		this.owner=owner;
		this.socket=socket;
		this.onAccepted=onAccepted;
		setWatcher(owner);
	}

	/**
	 * On IOException the error is logged and returned as status 40102 with the exception's
	 * message. In that case channel is not assigned.
	 */
	@Override
	protected final CodedReason runCompletions()
	{	try
		{	channel=socket.acceptConnection();
		}
		catch (IOException ex)
		{	Log.logWithSource(ex,"While accepting on "+socket,10,"osf2tcp");
			return ShutdownReasons.forCodeWithText(40102,ex.getMessage());
		};
		return ResultCodes.SUCCESS;
	}

	/**
	 * When final, an accepted channel is started and passed straight to the owner. Otherwise it is
	 * handed to the completion target, and the task is completed.
	 */
	@Override
	protected final void onShutdown()
	{	if (isFinal()) // Final: pass an eventual connection back.
		{	if ((channel!=null))
			{	SocketSystem.start(channel);
				owner.onData(null,channel);
			}
		}	// Otherwise deliver the connection (if any) and reschedule accept.
		else
		{	if (channel!=null) channel.onEnd(getOrCreateStopReason());
			owner.taskFor(this,"accept");
		};
		// Accept is re-armed only while the owner is running.
		if (owner.isStillRunning()) socket.setAcceptHandler(onAccepted);
	}
}
