package app.session;

import app.protocol.ProblemReport;

public final class SessionUtil {
	public static ProblemDetails detailsOf(ProblemReport r){
		return new ProblemDetails(r, "");
	}

	public static void scheduleUrgentIfSet(StreamClient client, Runnable r) {
		// A null runnable is ignored rather than scheduled.
		if(r != null){
			client.connection.scheduleUrgent(r);
		}
	}
}
