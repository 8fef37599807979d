/*
 * Runs an authentication exchange for an HTTP request on a channel. If the proxy info carries auth
 * settings, the request is switched to HTTP/1.1 and given the settings' first response as a
 * header. It is then sent through a ConnectOperation chained to a SocksAuthTask. Otherwise the
 * request finishes at once with an empty token. The static accessors let the auth task read the
 * channel, store the token and shut this request down.
 */
package app.net;

import app.log.PlatformSettings;
import app.operation.ConnectOperation;
import app.operation.SchedulingShutdown;

public final class HttpAuthRequest extends SchedulingShutdown {
	private final HttpRequestHeader request;
	private String token;
	private final Channel socket;
	private final ProxyConnectInfo authenticator;
	
	
	public HttpAuthRequest(Channel cSocket, HttpRequestHeader rRequest, ProxyConnectInfo aAuth) {
		super(cSocket.getContext());
		socket = cSocket;
		request = rRequest;
		authenticator = aAuth;
	}
	
	
	// Accessors used by the authentication task
	static Channel getSocket(HttpAuthRequest rRequest) {
		return rRequest.socket;
	}
	
	
	static void setToken(HttpAuthRequest rRequest, String sToken) {
		rRequest.token = sToken;
	}
	
	
	static boolean shutdownRequest(HttpAuthRequest rRequest, int iCode) {
		return rRequest.shutdownWithCode(iCode);
	}
	
	
	static String tokenOf(HttpAuthRequest rRequest) {
		return rRequest.token;
	}
	
	
	@Override
	protected final void onStart() {
		// Both auth and its settings must be non-null; a null at either step falls through to the
		// no-auth path below.
		if (authenticator.auth != null) {
			PlatformSettings settings = authenticator.auth.getSettings();
			if (settings != null) {
				submitTask(settings);
				request.setVersion("HTTP/1.1");
				request.setHeaderOrRemove(PlatformSettings.DEFAULT_LEVEL, settings.respond(null));
				Log.logWithSource(request, "Sendning first request for authentication to " + socket, 15, "socksys");
				ConnectOperation cOperation = new ConnectOperation(socket, request);
				chain(cOperation, new SocksAuthTask(this, cOperation, settings));
				return;
			}
		}
		// On the no-auth path the token is set to "" before shutting down with 40001, so getToken
		// returns an empty string here rather than null.
		token = "";
		shutdownWithCode(40001);
	}
	
	
	public final String getToken() {
		return token;
	}
	
	
}
