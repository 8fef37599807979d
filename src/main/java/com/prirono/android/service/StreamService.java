/*
 * Android service that installs and runs the native client and hands its port to bound clients.
 * onCreate installs the assets, starts the NetworkMonitor and creates the client through
 * SessionFactory. Binder calls and port changes are posted as tasks to the handler, so the
 * callback sets and port change on one thread. Pending self-stops are queued under token and
 * cancelled by binds.
 */
package com.prirono.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import app.platform.session.SessionCallback;
import app.platform.session.octo.ClientHandle;
import app.platform.session.octo.SessionFactory;

import java.io.IOException;
import java.util.HashSet;

public class StreamService extends Service
{

    private static final SessionCallback NO_OP_LOGGER = new NoOpLogger();

    /**
     * Stays null after a failed install, which SendErrorTask then reports to clients.
     */
    ClientHandle client;
    NetworkMonitor networkMonitor;
    String installDir;
    Handler handler;
    /**
     * 0 until a SetPortTask runs; RegisterPortCallbackTask treats any value above 0 as known.
     */
    int port;
    boolean running;
    HashSet portCallbacks = new HashSet();
    HashSet errorCallbacks = new HashSet();
    SessionCallback logger;

    /**
     * Marks queued StopSelfTasks, so removeCallbacksAndMessages(token) cancels just those.
     */
    private Object token = new Object();

    Runnable watchdog = new StreamServiceTask(this);

    private final ServiceStub binder = new StreamServiceBinder(this);

    public StreamService()
    {
        logger = new ForwardingLogger(this);
    }

    /**
     * Cancels any queued stop before queuing a new one, so at most one is pending. At uptime 5000
     * ms with a delay of 20000, the stop runs at 25000 ms unless a bind cancels it first.
     */
    private void scheduleStopSelf(long delay)
    {
        handler.removeCallbacksAndMessages(token);
        handler.postAtTime(new StopSelfTask(this), token, SystemClock.uptimeMillis() + delay);
    }

    // hands a new port to the registered callbacks on the handler thread
    void postPort(int newPort)
    {
        handler.post(new SetPortTask(this, newPort));
    }

    /**
     * Subclasses override this; ForwardingLogger asks for it on every message.
     */
    protected SessionCallback getLogger()
    {
        return NO_OP_LOGGER;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // A bind cancels any scheduled stop, so a bound client keeps the service alive past the 20
        // s and 10 s timers.
        handler.removeCallbacksAndMessages(token);

        return binder;
    }

    @Override
    public void onCreate()
    {
        // Created in onCreate, which runs on the main thread, so every posted task runs on the
        // main looper.
        handler = new Handler();
        
        logger.log("OCTOSERVICE", "Creating Prirono service");

        // Must match the folder AssetInstaller fills, files/prirono.
        installDir = getFilesDir().getAbsolutePath() + "/prirono";

        logger.log("OCTOSERVICE", "Installing Prirono client");

        try
        {
            AssetInstaller.install(this);
        }
        catch (IOException e)
        {
            logger.log("OCTOSERVICE", "Prirono client is not installed properly: " + e);
            // The service stays up for 20 s without a client or network monitor, so a client that
            // binds can still receive onError through SendErrorTask.
            scheduleStopSelf(20000);
            super.onCreate();
            return;
        }

        networkMonitor = new NetworkMonitor(handler);
        networkMonitor.start(this);

        // Set before the client is created, so RestartTask will recreate it.
        running = true;

        client = SessionFactory.create(installDir, watchdog, networkMonitor, logger);

        client.runOnUiThread(new RestartTask(this));

        scheduleStopSelf(20000);

        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        logger.log("OCTOSERVICE", "Destroying Prirono service (" + this + ")");

        running = false;

        if (networkMonitor != null)
        {
            networkMonitor.stop();
        }

        if (client != null)
        {
            client.sendMessage("Destroying Android service");
        }

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent)
    {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        logger.log("OCTOSERVICE", "Starting Prirono service (" + this + ") with id " + startId);

        // The system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Clearing runs on the handler, the same thread that adds callbacks.
        handler.post(new ClearCallbacksTask(this));

        scheduleStopSelf(10000);

        // Returning true makes the system call onRebind when a client binds again, and onRebind
        // cancels this stop.
        return true;
    }
}
