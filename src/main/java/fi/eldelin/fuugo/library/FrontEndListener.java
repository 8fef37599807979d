/*
 * Turns video front-end events into application broadcasts. A message is wrapped as an Error named
 * after its front end and broadcast as a startup failure. A state change broadcasts that the front
 * ends started once allFrontEndsStarted reports true. Stop events are ignored.
 */
package fi.eldelin.fuugo.library;

import android.content.Intent;

import fi.eldelin.fuugo.videofrontend.FrontEndEventListener;
import fi.eldelin.fuugo.videofrontend.VideoFrontEnd;

final class FrontEndListener implements FrontEndEventListener
{
	final BaseApplication application;
	
	FrontEndListener(BaseApplication application)
	{
		this.application = application;
	}
	
	@Override
	public void onFrontEndMessage(VideoFrontEnd fe, String msg)
	{
		Intent intent = new Intent("fi.eldelin.fuugo.application.error.video.frontend.failed.to.start");
		fi.eldelin.fuugo.utils.Error error = new fi.eldelin.fuugo.utils.Error(fe.getName() + " failed to start", msg);
		intent.putExtra("fi.eldelin.fuugo.extras.id.startup.error", error);
		application.sendBroadcast(intent);
	}
	
	@Override
	public void onFrontEndStopped(VideoFrontEnd fe)
	{
	}
	
	@Override
	public void onFrontEndStateChanged(VideoFrontEnd fe, boolean authIdChanged)
	{
		String msg = "onStarted() - " + fe + ", auth id changed: " + authIdChanged; 
		
		// Each front end reports its own change, so nothing is sent until all have started; any
		// later change while all are still started sends the broadcast again.
		if (application.allFrontEndsStarted())
		{
			String paramsMsg = "... credentials: " + fe.getRequestParam();
			
			// The paywall flag is stored before the started broadcast goes out.
			application.keyRing.setPaywallFlag(authIdChanged);
			
			Intent intent = new Intent("fi.eldelin.fuugo.application.msg.video.frontends.started");
			application.sendBroadcast(intent);
		}
	}
}
