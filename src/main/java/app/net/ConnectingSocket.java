/*
 * Base class for a connection attempt that ends by shutting itself down with a reason. When a
 * connected ShutdownTarget arrives through onSocketConnected, the attempt keeps it and completes
 * with code 40001. Failures go through failWithStatus, abortWith or taskFor. An unexpected status
 * is logged and replaced with 40029 or ResultCodes.ABORTED before shutdown. When the outcome
 * reaches onReason, the kept connection is passed to nevermindChildren and the reference is
 * dropped.
 */
package app.net;

import app.operation.Completable;
import app.operation.Outcome;
import app.operation.ReasonListener;
import app.operation.ResultCodes;
import app.operation.ShutdownNotifier;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.ShutdownTarget;
import app.operation.StatusCodes;

public abstract class ConnectingSocket extends ShutdownNotifier implements ReasonListener, Completable {
	/**
	 * The connection handed over by onSocketConnected. It is set at most once, because a second
	 * completion trips the assertion, and it is cleared in onReason.
	 */
	private ShutdownTarget connection;
	protected AbstractConnectionMethod address;
	public final SocketSystem context2;


	protected ConnectingSocket(SocketSystem cManager, AbstractConnectionMethod aAddress) {
		super(cManager.settings);
		context2 = cManager;
		address = aAddress;
	}


	@Override
	public final void start() {
	}


	/**
	 * Only shutdown codes are accepted. Any other status is logged at level 5 and replaced with
	 * 40029 before being mapped through ShutdownReasons.forCode.
	 */
	public final void failWithStatus(int iStatus) {
		if (!StatusCodes.isShutdownCode(iStatus)) {
			Log.logWithLevel(this + " tries to fail with strange status: " + StatusCodes.describeStatus(iStatus), 5, "socksys");
			iStatus = 40029;
		}

		abortWith(ShutdownReasons.forCode(iStatus));
	}


	/**
	 * SUCCESS is not accepted as a failure reason, so it is logged and swapped for ABORTED before
	 * shutting down.
	 */
	public final void abortWith(CodedReason rStatus) {
		if (rStatus == ResultCodes.SUCCESS) {
			Log.logWithLevel(this + " tries to fail with strange status: " + rStatus, 5, "socksys");
			rStatus = ResultCodes.ABORTED;
		}

		shutdownWithReason(rStatus);
	}


	/**
	 * A sender's reason is taken over only if that reason is shut down and not final. Otherwise
	 * the attempt logs and fails with 40029. onSocketConnected calls this with the label "socket".
	 */
	public final void taskFor(ShutdownReason rShutdown, String sLabel) {
		if (rShutdown.isFinal() || !rShutdown.isShutDown()) {
			Log.logWithLevel(this + " tries to fail with strange status: " + rShutdown.statusText(), 5, "socksys");
			shutdownWithCode(40029);
		} else
			takeOverWithLabel(rShutdown, sLabel);
	}


	@Override
	public final void onReason(Outcome nReason) {
		onEnd(nReason);
		// The kept connection is passed on with the outcome and then cleared. Once it is null, a
		// later onSocketConnected no longer hits the completed-twice assertion.
		nevermindChildren(connection, nReason);
		connection = null;
	}


	protected final void onSocketConnected(ShutdownTarget tSender) {
		if (connection != null)
			Assert.assertThat(false, this + " completed twice: " + tSender + " then " + connection);
		// If this attempt already reports isShutDown(), the late connection is stopped. If the
		// sender reports isShutDown(), its reason is taken over. Otherwise the connection is kept
		// and the attempt completes with 40001.
		if (isShutDown()) {
			Log.logWithLevel("Aborted connection attempt succeeded: stopping " + tSender, 15, "socksys");
			tSender.onBegin();
		} else if (tSender.isShutDown())
			taskFor(tSender, "socket");
		else {
			connection = tSender;
			// The log text is only built when settings are enabled.
			if (context2.system.settings.enabled)
				Log.logWithLevel("Connection completed: for " + address + " use " + tSender, 15, "socksys");
			shutdownWithCode(40001);
		}
	}


	public final void setAddress(AbstractConnectionMethod aUse) {
		address = aUse;
	}


	@Override
	public final String toString() {
		return "ConnectingSocket:" + address;
	}
}
