/*
 * Pull-mode stream session for one named stream. Each time an XmlSession is ready, it builds and
 * starts a PullStreamSession from the added players, the manager's auth id, the stored
 * authorization and which listeners are set. SessionEvents callbacks go to the optional public
 * listeners, with a log line for most when the listener is missing. One PlaySession is kept across
 * pull sessions and handed to each new one.
 */
package app.session;

import app.net.Log;
import app.net.callbacks.ByteArrayCallback;
import app.net.callbacks.EmptyMarker;
import app.net.callbacks.ListenerSink;
import app.net.callbacks.MessageSink;
import app.net.callbacks.NameCountArrayCallback;
import app.net.callbacks.StatusLogger;
import app.net.callbacks.StringPairCallback;
import app.collections.ObjectHashMap;
import app.protocol.ProblemFactory;
import app.protocol.ProblemReport;
import app.protocol.XmlSession;
import app.xml.XmlNode;

public final class PullStreamPlayer extends StreamSession implements SessionEvents
{
    public final String streamName;
    /**
     * Copied into autoStart of each PullStreamSession built afterwards.
     */
    public boolean liveEnabled = false;

    private final StreamPlayer streamManager;
    /**
     * The current pull session and what createSession returns. It is null until the first
     * onSessionReady that finds players.
     */
    private PullStreamSession pullSession;
    private PlaySession playSession;

    /**
     * Its entries are copied into extraParams of each PlaySession made in startPlaySession.
     */
    private final ObjectHashMap sessionMap = new ObjectHashMap();

    /**
     * Stored by setAuthorization and given to pull sessions built later, except when authListener
     * is set.
     */
    private String authInfo;
    private String authHash;
    /**
     * authMap collects addStreamInfo entries. Both it and playerMap are passed to every
     * PullStreamSession.
     */
    private final ObjectHashMap authMap = new ObjectHashMap();
    private final ObjectHashMap playerMap = new ObjectHashMap();

    private final MessageSink sourceListener = new ConfigListener(this);

    /**
     * Each listener here is optional. playerListener, dataListener and authListener also change
     * how the next PullStreamSession is configured.
     */
    public StatusLogger durationListener;
    public ListenerSink playerListener;
    public ByteArrayCallback dataListener;
    public NameCountArrayCallback multiStreamListener;
    public StringPairCallback streamInfoListener;
    public MessageSink configListener;
    public EmptyMarker authListener;

    /**
     * -1 means no duration is known yet; onDuration never stores -1.
     */
    private long duration = -1L;

    protected PullStreamPlayer(ConnectionManager manager, String streamName, StreamPlayer streamManager)
    {
        super("pull",manager,streamManager);
        this.streamName = streamName;
        this.streamManager = streamManager;
    }

    static StreamPlayer takeOverFrom(PullStreamPlayer player)
    {
        return player.streamManager;
    }

    static PlaySession defaultTask(PullStreamPlayer player)
    {
        return player.playSession;
    }

    protected final void startPlaySession(byte mode, long operationId)
    {
        playSession = new PlaySession(mode,operationId,context,(byte)0);
        playSession.extraParams.putAll(sessionMap);
        // The closed task receives the reference taken here, so it refers to this PlaySession even
        // after the field is replaced later.
        playSession.startAction = new PauseTask(this);
        PlaySession oldSession = playSession;
        playSession.postTask(new PlaySessionClosedTask(this,oldSession));
        if (pullSession != null)
            pullSession.setPlaying(playSession);
        // newSession replaces the pull session only if the current one has shut down and the
        // manager is connected. Otherwise the play session stays on the existing pull session.
        newSession();
    }

    @Override
    public final void onDuration(long l)
    {
        // Example: with 120000 stored, another 120000 is ignored and 125000 is stored and sent.
        if (l != -1L)
        {
            Log.logWithLevel(new StringBuilder("StreamPlayer ").append(streamName).append(" got duration : ").append(l).toString(),15, "stmpl");
            if (duration != l)
            {
                duration = l;
                if (durationListener == null)
                    Log.logWithLevel("Should update file duration, but we had no listener registered. ",10, "stmpl");
                else
                    durationListener.onDuration(duration);
            }
        }
    }

    @Override
    protected final void onSessionReady(XmlSession session)
    {
        ServerInfo[] players = system.getPlayers();
        if (players == null)
            reportError(ProblemFactory.withCode(2412,"At least one media-player must be added before initializing a StreamPlayer"));
        else
        {
            pullSession = new PullStreamSession(context,session,this,streamName,system.getAuthId(),players,fullId,playerMap,authMap);
            // Listener presence is copied into flags now, so listeners set later do not reach this
            // pull session.
            pullSession.autoStart = liveEnabled;
            pullSession.ready = playerListener != null;
            // With an authListener, sourceListener is installed instead of the stored authInfo and
            // authHash. Those may still be null if setAuthorization was never called.
            if (authListener != null)
                pullSession.openListener = sourceListener;
            else
                pullSession.setAuth(authInfo,authHash);
            pullSession.umetaEnabled = dataListener != null;
            pullSession.onReady = new PlayTask(this);
            startPullSession(pullSession);
            // For an old play session that was already started: if it is still running, return
            // here with no setPlaying and no start. If it shut down without a "userstop" item, it
            // is rebuilt from itself; after a user stop it is kept as is.
            if (playSession != null && playSession.isStarted())
            {
                Log.logWithLevel("When making new pull session we have old play session that have already been started. ",15, "stmpl");
                if (!playSession.isShutDown())
                {
                    Log.logWithLevel("The old play session is still running.",5, "stmpl");
                    return;
                }
                ProblemReport problem = ProblemReport.fromStream(playSession, false);
                Log.logWithLevel(new StringBuilder("The old play session is shut down with problem: ").append(problem).toString(),15, "stmpl");
                if (problem == null || !problem.hasItem("userstop"))
                    playSession = new PlaySession(playSession);
            }
            if (playSession != null)
            {
                Log.logWithLevel("We have a play session that should be played.",15, "stmpl");
                pullSession.setPlaying(playSession);
            }
            pullSession.start();
        }
    }

    @Override
    public final void onTimeInfo(TimeInfo timeInfo)
    {
        if (playerListener != null)
            playerListener.onTimeInfo(timeInfo);
    }

    @Override
    public final void onMessage(String info)
    {
        if (configListener == null)
            Log.logWithLevel("Should have called the streamplayer streamConfigurationListener, but no listener was registered. ",15, "stmpl");
        else
        {
            Log.logWithLevel("Calling streamConfigurationListener. ",15, "stmpl");
            configListener.onMessage(info);
        }
    }

    @Override
    public final void onCurrentStream(String name, int type)
    {
        if (multiStreamListener == null)
            Log.logWithLevel("We got some new current stream info, but no multiStreamInfoListener was registered on the StreamPlayer.",15, "stmpl");
        else
            multiStreamListener.onCurrentStream(name,type);
    }

    @Override
    public final void onLiveUrl(String url, long duration, boolean live)
    {
        Log.logWithLevel(new StringBuilder("StreamPlayer ").append(streamName).append(" got new live url: ").append(url).toString(),15, "stmpl");
        if (durationListener == null)
            Log.logWithLevel("Should have called the streamplayer listener with a new url, but no listener was registered. ",10, "stmpl");
        else
            durationListener.onLiveUrl(url,duration,live);
        // The state changes even when no durationListener is registered.
        streamManager.setState((byte)4);
    }

    @Override
    public final void onStreamInfo(String name, String info)
    {
        if (streamInfoListener == null)
            Log.logWithLevel("We got some new current stream source info, but no streamInfoListener was registered on the StreamPlayer.",15, "stmpl");
        else
            streamInfoListener.onStreamInfo(name,info);
    }

    @Override
    public final void onMetadata(String methodName, byte[] metadata)
    {
        if (dataListener != null)
            dataListener.onMetadata(methodName,metadata);
    }

    @Override
    public final void onOsaSeek(boolean seekable, long gmtSeconds, String text)
    {
        if (durationListener == null)
            Log.logWithLevel("Should have called a streamplayer listener resolvedOsaSeek method, but no listener was registered. ",10, "stmpl");
        else
            durationListener.onOsaSeek(seekable,gmtSeconds,text);
    }

    @Override
    public final void onNativeSeek(boolean seekable, String text)
    {
        if (durationListener == null)
            Log.logWithLevel("Should have called a streamplayer listener resolvedNativeSeek method, but no listener was registered. ",10, "stmpl");
        else
            durationListener.onNativeSeek(seekable,text);
    }

    @Override
    public final void onNoSeek(boolean seekable, String text)
    {
        if (durationListener == null)
            Log.logWithLevel("Should have called a streamplayer listener resolvedNoSeek method, but no listener was registered. ",10, "stmpl");
        else
            durationListener.onNoSeek(seekable,text);
    }

    @Override
    public final void onMultiStreamInfo(String[] urls, int[] types)
    {
        if (multiStreamListener == null)
            Log.logWithLevel(new StringBuilder("We got some multi stream stream info (").append(urls.length).append(" basestreams), but no multiStreamInfoListener was registered on the StreamPlayer.").toString(),15, "stmpl");
        else
        {
            Log.logWithLevel(new StringBuilder("Calling multiStreamInfo listener with new info (").append(urls.length).append(" basestreams).").toString(),15, "stmpl");
            multiStreamListener.onMultiStreamInfo(urls,types);
        }
    }

    @Override
    public final boolean handleCommand(String name, XmlNode node)
    {
        boolean handled = true;
        if (name.equals("playbyosa"))
        {
            // Missing par or stream attributes become empty strings before the problem is built.
            ProblemReport problem = ProblemFactory.fromArgs(new String[]{node.getAttribute("par",""),node.getAttribute("stream","")});
            Log.logWithLevel(new StringBuilder(String.valueOf(this)).append(" constructed problem: ").append(problem.toString()).toString(),15, "stmpl");
            reportError(problem);
        }
        else
        {
            // false tells the caller that any name other than playbyosa was not handled here.
            handled = false;
        }
        return handled;
    }

    protected final void addStreamInfo(String name, String info)
    {
        authMap.put(name,info);
    }

    /**
     * Ignored after shutdown. A null hash reports error 2413 and keeps the earlier values. A null
     * info is stored as "", but a live pull session receives the info argument as passed.
     */
    protected final void setAuthorization(String info, String hash)
    {
        if (!isShutDown())
        {
            if (hash == null)
            {
                Log.logWithLevel("Could not set authorization, since the provided authHash was null!. ",5, "stmpl");
                reportError(ProblemFactory.withCode(2413,"authHash argument to StreamPlayer.setAuthorization(authInfo,authHash) was null."));
            }
            else
            {
                authInfo = info == null ? "" : info;
                authHash = hash;
                if (pullSession != null)
                {
                    Log.logWithLevel("Setting auth on already available session. ",15, "stmpl");
                    pullSession.setAuth(info,hash);
                }
            }
        }
    }

    @Override
    protected final AbstractSession createSession()
    {
        // Null before the first pull session is built; StreamSession checks for that before
        // testing isShutDown.
        return pullSession;
    }
}
