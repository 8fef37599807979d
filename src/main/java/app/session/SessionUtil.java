/*
 * Static helpers for problem details and connection shutdown hooks.
 */
package app.session;

import app.protocol.ProblemReport;

public final class SessionUtil {
	public static ProblemDetails asDetails(ProblemReport r){
		// The details always get an empty string as their second argument.
		return new ProblemDetails(r, "");
	}

	public static void setShutdownHook(StreamClient client, Runnable r) {
		// A null runnable is ignored, not queued.
		if(r != null){
			client.connection.addRunnable(r);
		}
	}
}
