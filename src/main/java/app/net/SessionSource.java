package app.net;

/**
 * What a log uploader needs of the log session it sends for: the session's id and name, the
 * proxy to reach the log servers through, and where to put the writer that replaces it when it
 * gives up.
 */
public interface SessionSource {

    long getSessionId();

    String getName();

    ProxyConnectInfo getRemote();

    void setRemoteConfig(LogWriter remoteConfig);
}
