/*
 * Launches the local client, holds one socket connection to it and gives registered stream
 * sessions their XmlSession once a handshake succeeds. restart() calls setupPrirono, which
 * launches through the configuration with a ProgressListener. connectTo opens a TCP exchange whose
 * ConnectTask sends the handshake, and handleHandshakeReply then either starts the XmlExchange or
 * reports the denial. The launching and connecting flags stop attempts from overlapping. Failures
 * go through retryConnect (up to three reconnects) and relaunchAndConnect (up to three relaunches)
 * before a connect problem is reported.
 */
package app.session;

import app.core.ByteUtil;
import app.core.ChainedException;
import app.core.Triple;
import app.collections.ObjectHashMap;
import app.collections.ObjectSet;
import app.net.Endpoint;
import app.net.Exchange;
import app.net.IpAddress;
import app.net.Log;
import app.net.TcpAddress;
import app.net.callbacks.ClientListener;
import app.net.callbacks.IntCallback;
import app.net.callbacks.NameCountCallbackReceiver;
import app.net.callbacks.StringCallback;
import app.operation.Operation;
import app.operation.SyncTSComponent;
import app.protocol.BufferedSocketSession;
import app.protocol.ProblemFactory;
import app.protocol.ProblemReport;
import app.protocol.XmlSession;
import app.protocol.XmlExchange;
import app.xml.XmlElement;

public final class ConnectionManager extends Operation
{
    /**
     * Receives values from updateProgress and endProgress. While it is null, the progress counter
     * is not advanced at all.
     */
    protected IntCallback progressListener;
    protected ClientListener sessionListener;
    /**
     * Receives the authid attribute of each accepted handshake, which is null when the reply lacks
     * that attribute.
     */
    protected StringCallback authHandler;
    private Runnable readyCallback;

    /**
     * The authid from the last accepted handshake. It stays null until one arrives and is what
     * getAuthId returns.
     */
    private String auth_id = null;

    /**
     * launchAttempts counts relaunches in relaunchAndConnect and connectAttempts counts reconnects
     * in retryConnect. Each stops at three, and restart() sets both back to zero.
     */
    private int launchAttempts = 0;
    private int connectAttempts = 0;
    /**
     * connecting is set at the start of connectTo and cleared on an accepted handshake, an
     * unparsable address, giving up, or clearConnecting. setupPrirono will not launch while either
     * flag is set.
     */
    private boolean launching = false;
    private boolean connecting = false;

    /**
     * Random upper-case hex id made in the constructor. It forms the prefix of every StreamSession
     * fullId.
     */
    protected final String instanceId;
    /**
     * Null when no stats name was given, and in that case formatError returns null.
     */
    protected final ProblemTranslator statsClient;



    /**
     * Set only on an accepted handshake. isConnected and findSession depend on it running.
     */
    private XmlExchange session = null;
    /**
     * Socket session created by ConnectTask. While it is non-null and running, connectTo treats a
     * handshake reply as pending.
     */
    private BufferedSocketSession connectionSession = null;

    /**
     * Value last sent by updateProgress, from 0 to 1000. endProgress reports 1000 without changing
     * it.
     */
    private int progress = 0; 
    private NameCountCallbackReceiver config = null;


    private ObjectSet sessions;
    /**
     * Triples of user IP, player guid and version, keyed by user IP, so adding the same IP again
     * replaces the earlier entry.
     */
    private final ObjectHashMap players;
    protected final String host;

    protected ConnectionManager(SyncTSComponent component, NameCountCallbackReceiver configuration, String host, String statsName, String password )
    {
        super(component);

        this.config = configuration;
        this.statsClient = statsName != null ? new ProblemTranslator(statsName,null) : null;

        sessions = new ObjectSet();
        players = new ObjectHashMap();

        // only letters and digits are accepted, anything else leaves the host empty
        boolean valid = true;
        // Example: "abc12" is kept and "a.b" becomes "" at the dot, while an empty host passes
        // unchanged. A null host throws NullPointerException at length().
        for (int n = 0; n < host.length(); ++n)
        {
            char ch = host.charAt(n);
            if (!((ch>'/' && ch<':') || (ch>'@' && ch<'[') || (ch>'`' && ch<'{')))
            {
                valid = false;
                break;
            }
        }
        this.host = valid ? host : "";
        // nextDouble is in [0,1), and the cast truncates toward zero. So d = 0 gives 268435456,
        // hex "10000000", and d close to 1 gives a value just above -1 that truncates to 0, hex
        // "0".
        instanceId = Long.toHexString((long)(268435456.0 + ByteUtil.RANDOM.nextDouble() *  -268435457.0)).toUpperCase();

        addRunnable(new SocketStopTask(this));
    }

    /**
     * A null problem is ignored unless fatal, and then an internal problem is used for the
     * shutdown. A non-null problem may shut down first and then goes to sessionListener with its
     * formatted text, which is null when there is no stats client.
     */
    private void reportError(ProblemReport problem, boolean fatal)
    {
        if (problem == null)
        {
            if (fatal)
                shutdownWithReason(ProblemFactory.localInternal("No problem to shut down with."));
        }
        else
        {
            if (fatal)
                shutdownWithReason(problem);
            if (sessionListener != null)
                sessionListener.onProblem(new ProblemDetails(problem,formatError(problem)));
        }
    }

    static void handleHandshakeReply(ConnectionManager connection, XmlElement reply)
    {
        // Progress ends first for every reply, so a deny or an unexpected reply still closes any
        // progress shown.
        connection.endProgress();
        if (reply.getName().equals("prirono-accept"))
        {
            // The exchange and the socket session are made each other's listener before start, so
            // messages pass both ways. connecting is cleared only after that.
            connection.session = new XmlExchange(connection.context);
            connection.session.setListener(connection.connectionSession);
            connection.connectionSession.setListener(connection.session);
            connection.session.start();
            connection.connecting = false;

            String authId = reply.getAttribute("authid",(String)null);
            connection.auth_id = authId;
            if (connection.authHandler != null)
                connection.authHandler.onString(authId);

            // Each registered StreamSession gets findSession for its name, which is non-null only
            // if the exchange now reports running.
            Object[] sessions = connection.sessions.toArray();
            for (int n = 0; n < sessions.length; ++n)
            {
                StreamSession session = (StreamSession)sessions[n];
                session.onSessionReady(connection.findSession(session.name));
            }
        }
        else if (reply.getName().equals("prirono-deny"))
        {
            // A deny is fatal. It shuts this operation down with the attached problem, or with a
            // version mismatch when none is attached.
            if (reply.hasChildNamed("problem"))
                connection.reportError(ProblemReport.parse(reply,false),true);
            else
                connection.reportError(ProblemFactory.versionMismatch(),true);
        }
        else
        {
            // Any other element is reported without a shutdown, and the connection state is left
            // as it was.
            connection.reportError(ProblemFactory.unknownType(new StringBuilder("Expected handshake reply but got: ").append(reply.toXml()).toString()),false);
        }
    }

    /**
     * Example: the first three calls each schedule a ReconnectTask after 1000 ms and raise
     * connectAttempts to 3. The fourth call goes to relaunchAndConnect, which resets that count.
     * Nothing happens once the operation is shut down.
     */
    static void retryConnect(ConnectionManager connection, String host, int port)
    {
        if (!connection.isShutDown())
        {
            connection.updateProgress();
            if (connection.connectAttempts < 3)
            {
                ++connection.connectAttempts;
                Log.logWithLevel("Trying to re-connect in 1000 millis.",15, "osys");
                connection.context.scheduleDelayed(1000L, new ReconnectTask(connection,host,port));
            }
            else
            {
                connection.relaunchAndConnect();
            }
        }
    }

    static void refreshProgress(ConnectionManager connection)
    {
        connection.updateProgress();
    }

    /**
     * The checks run from the most to the least advanced state: a running exchange, a socket
     * awaiting its handshake reply, then an attempt still in progress. A new TCP exchange is
     * opened only when none of these applies.
     */
    static void connectTo(ConnectionManager connection, String host, int port)
    {
        if (connection.isConnected())
        {
            Log.logWithLevel("We already have a working connection.",15, "osys");
        }
        else if (connection.connectionSession != null && connection.connectionSession.isRunning())
        {
            Log.logWithLevel("We are already waiting for the handshake reply.",15, "osys");
        }
        else if (connection.connecting)
        {
            Log.logWithLevel("We are already in the process of making connection.",15, "osys");
        }
        else
        {
            connection.updateProgress();
            Log.logWithLevel("Making new connection.",15, "osys");
            Log.logWithLevel(new StringBuilder("Tries to connect to ").append(host).append(":").append(port).toString(),15, "osys");
            // Set before the address is parsed so that an overlapping call is refused. It is
            // cleared again if parsing fails.
            connection.connecting = true;
            IpAddress address;
            try
            {
                address = new IpAddress(host);
            }
            catch (ChainedException ex)
            {
                connection.connecting = false;
                // A bad address is reported without a shutdown and without scheduling any retry.
                connection.reportError(ProblemFactory.parseFailed(new StringBuilder("unparsable address was '").append(host).append("' (").append(ex).append(")").toString()),false);
                return;
            }
            Exchange exchange = new TcpAddress(new Endpoint(address,port)).connect(connection.context);
            exchange.addRunnable(new ConnectTask(connection,exchange,host,port));
        }
    }


    /**
     * Static accessors through which the task and listener classes reach this manager's private
     * fields and methods.
     */
    static void triggerRelaunch(ConnectionManager connection)
    {
        connection.relaunchAndConnect();
    }

    static void clearConnecting(ConnectionManager connection)
    {
        connection.connecting = false;
    }

    static boolean startSetup(ConnectionManager connection)
    {
        return connection.setupPrirono();
    }

    static void clearLaunching(ConnectionManager connection)
    {
        connection.launching = false;
    }

    static XmlExchange getHandshakeSession(ConnectionManager connection)
    {
        return connection.session;
    }

    static BufferedSocketSession getConnectionSession(ConnectionManager connection)
    {
        return connection.connectionSession;
    }

    static void setConnectionSession(ConnectionManager connection, BufferedSocketSession session)
    {
        connection.connectionSession = session;
    }

    static ObjectSet getSessions(ConnectionManager connection)
    {
        return connection.sessions;
    }

    /**
     * Resets connectAttempts so each relaunch gets three new reconnects. After three relaunches it
     * ends progress, clears connecting and reports a non-fatal connect failure. launchAttempts is
     * reset only by restart().
     */
    private void relaunchAndConnect()
    {
        if (!isShutDown())
        {
            updateProgress();
            connectAttempts = 0;
            if (launchAttempts < 3)
            {
                ++launchAttempts;
                Log.logWithLevel("Trying to re-launsh and connect in 1000 millis.",15, "osys");
                context.scheduleDelayed(1000L, new RelaunchTask(this));
            }
            else
            {
                endProgress();
                connecting = false;
                reportError(ProblemFactory.connectFailed("Socket connection shut down and could not be re-established."),false);
            }
        }
    }




    /**
     * Returns true only when a launch was started. The ProgressListener passed to launch receives
     * the host and port and starts the connect from there.
     */
    private boolean setupPrirono()
    {
        boolean started = false;
        Log.logWithLevel("OctoSystem: setting up prirono system.",15, "osys");
        if (launching)
            Log.logWithLevel("The launcher is currently launching.",15, "osys");
        else if (connecting)
            Log.logWithLevel("We are currently trying to make a connection to the client.",15, "osys");
        else if (isConnected())
            Log.logWithLevel("We have a working connection already.",15, "osys");
        else
        {
            launching = true;
            config.launch(new ProgressListener(this));
            started = true;
        }
        return started;
    }

    private void endProgress()
    {
        // Example: with progress at 30 it sends 1000, but the field stays 30, so the next
        // updateProgress sends 40. It sends nothing at 0 or 1000.
        if (progressListener != null && progress != 0 && progress != 1000)
        {
            Log.logWithLevel("ending progress.",15, "osys");
            progressListener.onProgress(1000);
        }
    }

    /**
     * Example: 990 becomes 1000, and on the next call 1000 wraps to 0 before 10 is added and sent.
     */
    private void updateProgress()
    {
        if (progressListener != null)
        {
            if (progress == 1000)
                progress = 0;
            progress += 10;
            Log.logWithLevel(new StringBuilder("progress ").append(progress).toString(),15, "osys");
            progressListener.onProgress(progress);
        }
    }

    /**
     * The returned XmlSession is null until connected. Sessions added before that are served later
     * by handleHandshakeReply, which walks the sessions set.
     */
    protected final XmlSession addSession(StreamSession session)
    {
        sessions.add(session);
        addCheckedChild(session);
        session.addRunnable(new ForwardRequestTask(this,session));
        return findSession(session.name);
    }

    protected final XmlSession findSession(String streamName)
    {
        return isConnected() ? session.getSession(streamName) : null;
    }

    protected final String formatError(ProblemReport problem)
    {
        return statsClient != null ? statsClient.getProblemText(problem) : null;
    }

    protected final void addPlayer(String userIp, String mediaPlayerGuid, String mediaPlayerVersion)
    {
        Log.logWithLevel(new StringBuilder("User adding player ").append(mediaPlayerGuid).append(", id: ").append(userIp).append(", version: ").append(mediaPlayerVersion).toString(),15, "osys");
        Triple pinfo = new Triple(userIp,mediaPlayerGuid,mediaPlayerVersion);
        players.put(userIp,pinfo);
    }

    protected final void setReadyCallback(Runnable callback)
    {
        readyCallback = callback;
    }

    protected final String getAuthId()
    {
        return auth_id;
    }

    /**
     * Gives a new budget of three relaunches and three reconnects, and sets English on the stats
     * client if nothing is loaded yet. The result of setupPrirono is ignored, so calling this
     * while busy or connected only logs.
     */
    public final void restart()
    {
        launchAttempts = 0;
        connectAttempts = 0;
        if (statsClient != null && !statsClient.isLoaded())
            statsClient.setLanguage("en");
        setupPrirono();
    }

    public final boolean isConnected()
    {
        return session != null && session.isRunning();
    }

    /**
     * Returns null rather than an empty array when no player was added.
     * PullStreamPlayer.onSessionReady reports error 2412 on that null.
     */
    protected final ServerInfo[] getPlayers()
    {
        if (!players.isEmpty())
        {
            ServerInfo[] infoArr = new ServerInfo[players.size()];
            Object[] pinfos = players.valuesArray();
            for (int n = 0; n < pinfos.length; ++n)
            {
                Triple pinfo = (Triple)pinfos[n];
                ServerInfo info = new ServerInfo((String)pinfo.first,(String)pinfo.second,(String)pinfo.third);
                infoArr[n] = info;
            }
            return infoArr;
        }
        else
        {
            return null;
        }
    }

    /**
     * Nothing is launched at start; restart() launches the client and connects.
     */
    @Override
    protected final void onOperationStart()
    {
    }

    @Override
    protected final void onShutdown()
    {
        if (readyCallback != null)
            readyCallback.run();
    }
}
