/*
 * Listens for load-more requests from a catalog list on behalf of a CatalogHomeActivity.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.tools.LoadMoreListener;

final class LoadMoreHandler implements LoadMoreListener
{
	final CatalogHomeActivity activity;
	
	LoadMoreHandler(CatalogHomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore()
	{
	}
	
}
