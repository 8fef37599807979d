/*
 * A named, versioned video backend: initialized with a Context and a FrontEndEventListener, then
 * stopped or released, it reports readiness and availability and supplies its playback Session, a
 * request parameter and a set of extra parameters.
 */
package fi.eldelin.fuugo.videofrontend;

import android.content.Context;

import java.util.Set;

import org.apache.http.NameValuePair;

public interface VideoFrontEnd {

	public abstract String getName();

	public abstract void initialize(Context context,
			FrontEndEventListener listener);

	public abstract void stop(FrontEndEventListener listener);

	public abstract String getVersion();

	public abstract boolean isReady();

	public abstract boolean isAvailable();

	public abstract void release();

	public abstract Session getSession();

	public abstract NameValuePair getRequestParam();

	public abstract Set getExtraParams();

}
