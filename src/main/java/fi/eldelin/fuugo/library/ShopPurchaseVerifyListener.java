/*
 * Handles the reply to the verification HTTP query for one purchase. If the query succeeds and its
 * body passes ShopActivity.isValidResponse, the product is added; an invalid body or a failed
 * query is parsed into errors and shown through displayErrors.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.utils.iab.Purchase;
import fi.eldelin.fuugo.utils.net.HttpQuery;

import java.util.Vector;

final class ShopPurchaseVerifyListener implements HttpQuery.EventListener
{
	final ShopActivity activity;
	final Purchase purchase;


	ShopPurchaseVerifyListener(final ShopActivity activity, final Purchase purchase)
	{
		this.activity = activity;
		this.purchase = purchase;
	}


	@Override
	public final void onFinished(HttpQuery query, boolean success)
	{
		if (!activity.isActive())
			return;

		if (success)
		{
			String s = query.getResponseBody();

			if (ShopActivity.isValidResponse(s))
			{
				activity.addProduct(purchase, s);
			}
			else
			{
				Vector errors = ShopActivity.parseErrors(s);
				activity.displayErrors(errors);
			}
		}
		else
		{
			final String sMsg = "onFinished() - ERROR - " + query + ", "
							+ query.getErrorMessage();
			// On a failed query the error message is parsed, since there is no response body to
			// use.
			Vector errors = ShopActivity
					.parseErrors(query.getErrorMessage());
			activity.displayErrors(errors);
		}
	}
}
