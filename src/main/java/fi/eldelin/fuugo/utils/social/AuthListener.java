/*
 * Callback told whether an authentication succeeded, optionally with the token obtained.
 */
package fi.eldelin.fuugo.utils.social;

public interface AuthListener {
	public abstract void onAuthComplete(boolean success);
	public abstract void onAuthComplete(boolean success, AuthToken token);
}
