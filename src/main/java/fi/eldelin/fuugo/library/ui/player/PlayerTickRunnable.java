package fi.eldelin.fuugo.library.ui.player;

/**
 * Runnable that notifies the preparation listener of the player view
 * when run.
 */
final class PlayerTickRunnable implements Runnable
{
	final VideoPlayerView view;
	
	PlayerTickRunnable(VideoPlayerView view)
	{
		this.view = view;
	}
	
	/**
	 * preparationListener must be set whenever this runnable is posted.
	 */
	@Override
	public final void run()
	{view.preparationListener.onPreparationDone();}
}
