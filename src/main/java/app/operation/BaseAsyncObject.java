/*
 * Combines a timed waiter with the Waitable and Clock contracts for subclasses.
 */
package app.operation;

import app.net.Clock;
import app.net.TimedWaiter;

public abstract class BaseAsyncObject extends TimedWaiter implements Waitable, Clock {
}
