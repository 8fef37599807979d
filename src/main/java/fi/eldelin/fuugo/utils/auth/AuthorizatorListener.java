package fi.eldelin.fuugo.utils.auth;

/**
 * Told the outcome of an Authorizator's check.
 */
public interface AuthorizatorListener {

	void onAuthorized(boolean authorized);
}
