package fi.eldelin.fuugo.library;

import android.os.Process;

import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource;
import fi.eldelin.fuugo.utils.Error;

/**
 * Drives the start of the content source (Ce): once it is initialized its plugins are loaded,
 * once loaded they are started. Errors are broadcast by the application.
 */
final class ContentSourceListener implements ContentSource.Listener
{
	final BaseApplication application;

	ContentSourceListener(BaseApplication application)
	{
		this.application = application;
	}

	@Override
	public void onInitialized(ContentSource source)
	{
		String msg = "onInitialized() - " + source;
		// loads the plugins for this device
		source.setSearchQuery(application.getAndroidId()); // Ce: sets dev_id, loads the plugins
	}

	@Override
	public void onLoggedIn(ContentSource source)
	{
		String msg = "onPluginsLoaded() - " + source;
		// starts the plugins; onLoggedOut follows once all are active
		source.disconnect(); // Ce: starts the plugins
	}

	@Override
	public void onLoggedOut(ContentSource source)
	{
		String msg = "onStarted() - " + source;
	}

	@Override
	public void onRefreshed(ContentSource source)
	{
		String msg = "onStopped() - " + source;
	}

	/**
	 * The engine has closed (BaseApplication.stopContentSource, on exit). An application that may
	 * not stay in the background ends its process here.
	 */
	@Override
	public void onReady(ContentSource source)
	{
		String msg = "onClosed() - " + source;
		if (!Config.m_isApplicationBackgroundable)
		{
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	public void onError(ContentSource source, Error error)
	{
		application.onContentSourceError(source, error);
	}
}
