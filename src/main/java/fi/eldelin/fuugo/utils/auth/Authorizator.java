package fi.eldelin.fuugo.utils.auth;

import android.app.Activity;

/**
 * A check, made at start-up, that this installation may be used. The outcome goes to the
 * listener.
 */
public interface Authorizator {

	void authorize(Activity activity, AuthorizatorListener listener);
}
