package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;
import fi.eldelin.fuugo.videofrontend.VideoFrontEnd;

final class FrontEndStopListener implements FrontEndEventListener
{
	final BaseApplication application;
	
	FrontEndStopListener(BaseApplication application)
	{
		this.application = application;
	}
	
	@Override
	public void onFrontEndMessage(VideoFrontEnd videoFrontEnd, String message)
	{
	}
	
	/**
	 * Each stopped callback here closes the content source. The message and state events are
	 * ignored.
	 */
	@Override
	public void onFrontEndStopped(VideoFrontEnd fe)
	{
		String msg = "onStopped() - " + fe; 
			
		// stop content source
		application.closeContentSource();
	}

	@Override
	public void onFrontEndStateChanged(final VideoFrontEnd fe, boolean authIdChanged)
	{
	}
}
