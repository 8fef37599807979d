/*
 * Follows the home screen loader for the application. Image caches are cleared when loading
 * starts. Errors go to onContentSourceError with the current content source. A finished load
 * stores the active screen's name, shows that screen and finishes startup.
 */
package fi.eldelin.fuugo.library;

import android.content.Intent;

import fi.eldelin.fuugo.library.utils.PreferenceUtils;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;

import java.util.Vector;

final class HomeScreensLoadListener implements HomeScreenLoader.Listener
{

	final BaseApplication application;

	HomeScreensLoadListener(BaseApplication application)
	{
		this.application = application;
	}

	
	@Override
	public void onStarted()
	{
		application.clearImageCaches();
	}
	
	@Override
	public void onError(fi.eldelin.fuugo.utils.Error error, HomeScreen homeScreen)
	{
		application.onContentSourceError(application.contentSource, error);
	}
	
	@Override
	public void onLoaded(Vector homeScreens)
	{
		String msg = "onAllHomeScreensLoaded() - homeScreens: " + homeScreens.size();
		
		// set active home screen
		PreferenceUtils.setActiveHomescreenId(application, application.homeScreen.getName());
		
		// Relies on application.homeScreen already being set when onLoaded runs, since its name
		// was stored just above.
		BaseApplication.showHomeScreen(application, application.homeScreen);
		
		// Startup is finished before either broadcast is sent.
		BaseApplication.finishStartup(application);
		
		// send broadcast confirming that the loading process is done
		BaseApplication.sendProgressBroadcast(application, "fi.eldelin.fuugo.application.msg.content.update.finished");
		
		// notify that the app is ready
		Intent intent = new Intent("fi.eldelin.fuugo.application.event.ready");
		// The ready event is sent last, after the update-finished progress broadcast.
		application.sendBroadcast(intent);
	}
}
