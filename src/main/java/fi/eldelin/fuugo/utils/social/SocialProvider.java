package fi.eldelin.fuugo.utils.social;

/**
 * A social service contract. Authentication and feed results arrive through listener callbacks,
 * not return values.
 */
public interface SocialProvider {

	/** getName of the Twitter provider. */
	String TWITTER = "twitter4j";
	/** getName of the Facebook provider. */
	String FACEBOOK = "facebook";

	String getName();

	void authenticate(AuthListener listener);

	void refreshAuth(AuthToken token, String clientId, AuthListener listener);

	void fetchFeed(FeedListener feedListener, String source);

	int getFeedCount();

	boolean isAuthenticated();

	/**
	 * The access token stored by the last successful authentication, or null without one.
	 */
	String getAccessToken();

}
