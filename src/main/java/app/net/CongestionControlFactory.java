package app.net;

/**
 * Generic user connection creation factory.
 */
public interface CongestionControlFactory {
	/**
	 * Creates new connection socket.
	 *
	 * @param prefs address details and other settings
	 * @param stats statistics destination
	 * @param clock clock to use
	 * @return socket
	 */
	CongestionControl createConnection(ModeFlags prefs, ConnectionStats stats, Clock clock);
}
