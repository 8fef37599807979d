package fi.eldelin.fuugo.library;

final class FlashLoadRunnable implements Runnable
{
	final FlashPlayerFragment fragment;
	final String text;

	FlashLoadRunnable(FlashPlayerFragment fragment, String text)
	{
		this.fragment = fragment;
		this.text = text;
	}
	
	@Override
	public void run() 
	{
		// Only forwards the text to the fragment's showStatus.
		fragment.showStatus(text);
	}
}
