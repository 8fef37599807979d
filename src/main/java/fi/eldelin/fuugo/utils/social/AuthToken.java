/*
 * An authentication token string plus an accompanying data object of unspecified type.
 */
package fi.eldelin.fuugo.utils.social;

public interface AuthToken {
	public abstract String getToken();
	public abstract Object getData();
}
