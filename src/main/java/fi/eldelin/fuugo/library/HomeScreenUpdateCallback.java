/*
 * Applies a new home screen after an update, or reports why the update failed. On success it
 * clears image caches only when the auth id changed, then disposes the front ends, reloads the
 * content source, installs the new screen and hides progress. On failure it hides progress and
 * shows the translated error.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.tools.ErrorTranslator;
import fi.eldelin.fuugo.library.ui.tools.HomeScreenUpdater;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;

final class HomeScreenUpdateCallback implements HomeScreenUpdater.HomeScreenUpdateListener
{
	final BaseHomeActivity activity;

	HomeScreenUpdateCallback(BaseHomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onHomeScreenUpdated(HomeScreen newScreen, boolean authIdChanged) 
	{
		if (authIdChanged)
		{
			activity.getBaseApplication().clearImageCaches();
		}
		
		// stop video front ends
		activity.getBaseApplication().disposeFrontEnds();
		// The reload runs after the front ends are disposed and before the new screen is set.
		activity.getBaseApplication().reloadContentSource();
		activity.getBaseApplication().setHomeScreen(newScreen);
		BaseHomeActivity.hideProgress(activity);								
	}
	
	@Override
	public void onUpdateFailed(fi.eldelin.fuugo.utils.Error error) 
	{
		BaseHomeActivity.hideProgress(activity);
		String message = ErrorTranslator.translate(activity, error);
		activity.showMessage(message);
	}
}
