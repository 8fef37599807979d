package app.net;

import app.operation.ReadOperation;

/**
 * Plain holder pairing a read operation with a task; it has no behaviour of its own.
 */
public final class TaskHolder {
	ReadOperation context;
	Runnable task;

}
