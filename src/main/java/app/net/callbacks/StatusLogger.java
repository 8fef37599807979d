package app.net.callbacks;

/**
 * Receives what a stream player resolves: the duration, the playback url and which seek the
 * stream allows (through the streaming client, natively, or none).
 */
public interface StatusLogger {

	public void onDuration(long duration);
	
	public void onLiveUrl(String url, long seekOffset, boolean playAfterBuffer);
	
	public void onOsaSeek(boolean live, long duration, String player);

	public void onNativeSeek(boolean live, String player);
		
	public void onNoSeek(boolean live, String player);

}
