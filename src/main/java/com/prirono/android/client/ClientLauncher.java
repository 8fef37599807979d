/*
 * Starts the local streaming service and relays its outcome to the caller. launch checks the CPU
 * ABI against the asset folder names, then starts and binds the service. ClientServiceConnection
 * then registers portReceiver and shutdownReceiver, and PortReceiver forwards the reported port to
 * the stored listener and the PortListener. Failures at each stage go through dispatchError to the
 * ClientListener. Fields are package-visible so these helper classes can read and set them, and
 * launch must store listener before the service reports a port.
 */
package com.prirono.android.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import app.platform.session.SessionCallback;
import app.protocol.ProblemFactory;
import app.session.ProblemDetails;
import app.session.SessionUtil;
import app.net.callbacks.ClientListener;
import app.net.callbacks.NameCountCallback;
import app.net.callbacks.NameCountCallbackReceiver;

import com.prirono.android.service.ErrorCallbackStub;
import com.prirono.android.service.PortCallbackStub;
import com.prirono.android.service.ServiceApi;
import com.prirono.android.service.StreamService;
import com.prirono.android.service.StreamServiceDebug;

import java.io.IOException;

public final class ClientLauncher implements NameCountCallbackReceiver {
    /**
     * Stored by launch and read by PortReceiver when the service reports its port.
     */
    NameCountCallback listener;

    final Context context;
    private ClientListener dispatcher;
    PortListener portListener;
    /**
     * Final and set to false in the only constructor that assigns it, so launch always starts
     * StreamService.
     */
    private final boolean debugMode;
    final SessionCallback logger;
    private String sessionId;

    /**
     * Assigned by ClientServiceConnection when the binding connects.
     */
    ServiceApi service;
    /**
     * One instance per launcher, so bindService, unbindService in UnbindTask and
     * ClientServiceConnection all use the same connection object.
     */
    ServiceConnection serviceConnection = new ClientServiceConnection(this);
    PortCallbackStub portReceiver = new PortReceiver(this);
    ErrorCallbackStub shutdownReceiver = new ShutdownReceiver(this);

    private ClientLauncher(final Context context, final ClientListener dispatcher, final PortListener portListener, final SessionCallback logger, final String sessionId) {
        super();
        this.context = context;
        this.dispatcher = dispatcher;
        this.portListener = portListener;
        this.debugMode = false;
        this.logger = logger;
        this.sessionId = sessionId;
    }

    /*
     * This constructor uses a logger that discards all messages.
     */
    ClientLauncher(final Context context, final ClientListener dispatcher, final PortListener portListener, final String sessionId) {
        this(context, dispatcher, portListener, new DiscardingLogger(), sessionId);
    }

    /**
     * Shared error path for launch and ClientServiceConnection; it logs and then forwards to the
     * dispatcher.
     */
    void dispatchError(final ProblemDetails details) {
        this.logger.log("OCTOSTARTSTOP", "Dispatching problem " + details);
        dispatcher.onProblem(details);
    }

    // NameCountCallbackReceiver

    @Override
    public final void launch(final NameCountCallback listener) {
        logger.log("OCTOSTARTSTOP", "launchPrironoClient called!");
        this.listener = listener;

        // Replacing a null ABI with "unknown" keeps the log lines and the unsupported-architecture
        // error text non-null.
        String cpuAbi = Build.CPU_ABI;
        if (cpuAbi == null)
            cpuAbi = "unknown";

        try {
            // Each name under the prirono assets folder is one supported ABI. Only an exact
            // match with the CPU ABI counts.
            final String[] supportedArchs = context.getAssets().list("prirono");
            String arch = null;
            logger.log("OCTOSTARTSTOP", "Supported architectures: ");
            for (String name : supportedArchs) {
                // There is no break, so the loop keeps logging every listed name after a match.
                if (name.equals(cpuAbi))
                    arch = name;

                logger.log("OCTOSTARTSTOP", name + " ");
            }

            // An unmatched ABI logs, reports an unsupported architecture and returns, as does a
            // failed asset listing.
            if (arch == null) {
                logger.log("OCTOSTARTSTOP", "Error starting Prirono client unsupported architecture: " + cpuAbi);
                dispatchError(SessionUtil.asDetails(ProblemFactory.unsupportedArchitecture(cpuAbi)));
                return;
            } else {
                logger.log("OCTOSTARTSTOP", "Using assets for: " + arch);
            }
        } catch (final IOException e) {
            logger.log("OCTOSTARTSTOP", "No Prirono assets found! " + cpuAbi);
            dispatchError(SessionUtil.asDetails(ProblemFactory.unsupportedArchitecture(cpuAbi)));
            return;
        }

        // startService comes before bindService, so on Android the service stays started even
        // after the binding is released.
        final Intent intent = new Intent(context, (debugMode ? StreamServiceDebug.class : StreamService.class));
        try {
            ComponentName cn = context.startService(intent);
            logger.log("OCTOSTARTSTOP", "Started component " + cn);
            // A false return reports connectFailed right away; a successful bind reports back
            // later through ClientServiceConnection.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                logger.log("OCTOSTARTSTOP", "Could not bind to Prirono client");
                dispatchError(SessionUtil.asDetails(ProblemFactory.connectFailed()));
            }
        }
        catch (SecurityException e) {
            logger.log("OCTOSTARTSTOP", "Error starting Prirono client: " + e.getMessage());
            dispatchError(SessionUtil.asDetails(ProblemFactory.connectFailed()));
        }
    }
}
