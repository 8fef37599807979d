/*
 * Handle given to callers of SessionFactory.create for the started client.
 */
package app.platform.session.octo;

public interface ClientHandle {

	public int runCompletions();
	
	public void sendMessage(String message);
	
	public void runOnUiThread(Runnable runnable);
}
