package fi.eldelin.fuugo.utils.social;

/**
 * A social service contract. Authentication and feed results arrive through listener callbacks,
 * not return values.
 */
public interface SocialProvider {

	String getName();

	void authenticate(AuthListener listener);

	void refreshAuth(AuthToken token, String clientId, AuthListener listener);

	void fetchFeed(FeedListener feedListener, String source);

	int getFeedCount();

	boolean isAuthenticated();

}
