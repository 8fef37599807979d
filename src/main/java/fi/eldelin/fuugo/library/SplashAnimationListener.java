/*
 * Chains splash animations: when the watched animation ends, the message view starts the animation
 * that was given at construction.
 */
package fi.eldelin.fuugo.library;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener
{
	final SplashActivity activity;
	final Animation animation;


	SplashAnimationListener(final SplashActivity activity, final Animation animation)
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
		// The parameter is the animation that just ended, while this.animation is the one to play
		// next; passing the same animation to both makes it loop.
		activity.messageView.startAnimation(this.animation);
	}
}
