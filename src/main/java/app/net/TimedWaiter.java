/*
 * Base for waiters that block on their own monitor with a timeout; forObject and forNamed choose
 * the subclass.
 */
package app.net;

import app.net.Log;
public abstract class TimedWaiter {

	public static TimedWaiter forObject(Object o) {
		return new LockWrapper(o);
	}

	public static TimedWaiter forNamed(Object o, String s) {
		return new LabeledValue(o, s);
	}

	/**
	 * Object.wait requires the caller to hold this object's monitor. A value of 0 waits without a
	 * timeout, and an interrupt is logged, not rethrown.
	 */
	public final void waitFor(long l) {
		if (l < 0L) {
			Assert.assertLogged(false, "Negative wait parameter");
		}
		try {
			this.wait(l);
		} catch (InterruptedException e) {
			Log.logWithSource(e, null, 5, "Unexpected interrupt");
		}
	}
}
