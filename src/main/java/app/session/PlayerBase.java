/*
 * Base for players that keeps a byte state behind a lock and reports changes to an optional
 * listener. The listener and client setters, and close, are scheduled on the session's context
 * through scheduleMT. The state listener is set directly under the lock.
 */
package app.session;

import app.net.callbacks.BytePairCallback;
import app.net.callbacks.ClientListener;
import app.net.callbacks.IntCallback;

public abstract class PlayerBase {
	private BytePairCallback stateListener;
	private byte state = 0;
	private final Object lock = new Object();

	protected PlayerBase() {
	}

	protected abstract StreamSession session();

	/**
	 * Passing -1 as expected makes the change unconditional.
	 */
	protected final void setState(byte newState) {
		this.transition((byte)-1, newState);
	}

	/**
	 * A change happens only when expected is -1 or matches the current state, and the new state
	 * differs. For example, with state 2, transition(2,3) notifies (2,3) and transition(1,3) does
	 * nothing. The listener is captured inside the lock but called outside it. No call is made
	 * when the previous state was -1.
	 */
	protected final void transition(byte expected, byte newState) {
		byte previous = 0;
		BytePairCallback listener = null;
		synchronized(this.lock) {
			if((expected == -1 || expected == this.state) && this.state != newState) {
				previous = this.state;
				this.state = newState;
				listener = this.stateListener;
			}
		}

		if(listener != null && previous != -1) {
			listener.onStateChange(previous, newState);
		}

	}

	protected void setClientListener(ClientListener listener) {
		this.session().context.scheduleMT(new SetProblemListenerTask(this, listener));
	}

	public final void setIntListener(IntCallback listener) {
		this.session().context.scheduleMT(new SetStartCallbackTask(this, listener));
	}

	public final void setStateListener(BytePairCallback listener) {
		synchronized(this.lock) {
			this.stateListener = listener;
		}
	}

	public final void close() {
		// Schedules closing with a null second argument.
		this.session().context.scheduleMT(new CloseSessionTask(this, null));
	}
}
