package fi.eldelin.fuugo.library.ui.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * Final listener to use to finally hide control
 * after animation is finished.
 */
final class HideAnimationListener implements Animation.AnimationListener
{
	final PlayerControl control;
	
	HideAnimationListener(PlayerControl control)
	{
		this.control = control;
	}
	
	/**
	 * Hiding waits for the animation to end, so the control stays visible while it runs; start and
	 * repeat do nothing.
	 */
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		control.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{}

	@Override
	public final void onAnimationStart(Animation animation)
	{}
}
