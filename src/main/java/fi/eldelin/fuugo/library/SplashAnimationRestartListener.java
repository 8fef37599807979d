/*
 * Continues the splash message animation: each time a watched animation ends, the stored animation
 * is started on the message view.
 */
package fi.eldelin.fuugo.library;

import android.view.animation.Animation;

final class SplashAnimationRestartListener implements Animation.AnimationListener
{
	final SplashActivity activity;
	final Animation animation;


	SplashAnimationRestartListener(final SplashActivity activity, final Animation animation)
	{
		this.activity = activity;
		this.animation = animation;
	}


	@Override
	public final void onAnimationStart(Animation animation)
	{
		// do nothing
	}


	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		// do nothing
	}


	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// If the stored animation is also the one this listener watches, the animation starts
		// again each time it ends.
		activity.messageView.startAnimation(this.animation);
	}
}
