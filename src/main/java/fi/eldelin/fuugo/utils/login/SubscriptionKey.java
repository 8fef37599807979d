/*
 * Answers, for each item id, whether a subscription covers it, and gives its plan name and id.
 */
package fi.eldelin.fuugo.utils.login;

public interface SubscriptionKey {

	boolean isValidFor(final Object itemId);

	String getPlanName(final Object itemId);

	String getPlanId(final Object itemId);
}
