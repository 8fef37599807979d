/*
 * Timer callback for a DirserverQuery. From state 30102 it returns to 30100 and arms a 600000 ms
 * timeout. From 30103 it returns to 30100 and starts a new query. Any other state does nothing.
 */
package app.net;

public final class ReconnectTask implements Runnable {
	final DirserverQuery owner;
	
	
	ReconnectTask(DirserverQuery rObject) {
		owner = rObject;
	}
	
	
	@Override
	public final void run() {
		switch (DirserverQuery.getState(owner)) {
			case 30102:
				DirserverQuery.setState(owner, 30100);
				DirserverQuery.setTimeout(owner, 600000);
				owner.runtime.scheduleDelayed(600000L, DirserverQuery.getTimeoutTask(owner));
				break;
			case 30103:
				DirserverQuery.setState(owner, 30100);
				owner.startQuery();
		}
	}
	
}
