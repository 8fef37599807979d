/*
 * Tracks device connectivity as the native client's NetworkSource. start reads the current active
 * network and registers a ConnectivityReceiver, which rewrites the shared fields on each broadcast
 * and notifies the listeners. setCallback and stop only post AddListenerTask and UnregisterTask to
 * the handler. getStatus turns the stored state and active network into a NetworkStatus of
 * lowercase strings. The fields are package-private so those helper classes can change them
 * directly.
 */
package com.prirono.android.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.platform.session.octo.MessageCallback;
import app.platform.session.octo.NetworkSource;
import app.platform.session.octo.NetworkStatus;

import java.util.HashSet;

public final class NetworkMonitor implements NetworkSource {

    /**
     * Runs listener additions and unregistration; StreamService passes the handler it creates in
     * onCreate.
     */
    private Handler handler;

    /**
     * MessageCallback objects to notify; because this is a set, adding the same callback twice
     * keeps one entry.
     */
    HashSet listeners;
    NetworkInfo activeNetwork;
    NetworkInfo otherNetwork;
    boolean failover;
    String reason;
    Context context;
    ConnectivityReceiver receiver;
    NetworkState state;
    /**
     * True while the receiver is registered. It stops start from registering twice, and once
     * cleared it makes the receiver and UnregisterTask ignore their calls.
     */
    boolean registered;

    public NetworkMonitor(Handler handlerpara)
    {
        listeners = new HashSet();
        state = NetworkState.UNKNOWN;
        receiver = new ConnectivityReceiver(this);
        handler = handlerpara;
    }

    public final void stop()
    {
        // Unregistration happens later on the handler, not before stop returns.
        handler.post(new UnregisterTask(this));
    }

    @Override
    public final void setCallback(MessageCallback messageCallback)
    {
        handler.post(new AddListenerTask(this, messageCallback));
    }

    public final void start(Context ctx)
    {
        // Repeated calls while registered change nothing, including the stored context.
        if (!registered)
        {
            context = ctx;
            activeNetwork = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
            // A null active network gives UNKNOWN, a CONNECTED one gives CONNECTED, and any other
            // state gives NOT_CONNECTED.
            state = activeNetwork == null ? NetworkState.UNKNOWN : activeNetwork.getState() == android.net.NetworkInfo.State.CONNECTED ? NetworkState.CONNECTED : NetworkState.NOT_CONNECTED;

            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The context is kept so UnregisterTask can unregister through the same one.
            ctx.registerReceiver(receiver, intentfilter);
            registered = true;
        }
    }

    /**
     * Builds a new NetworkStatus on each call, reading state and activeNetwork once into locals so
     * every field comes from the same pair of values.
     */
    @Override
    public final NetworkStatus getStatus()
    {
        String state_string;
        String type_string;
        String subtype_string;
        NetworkStatus status = new NetworkStatus();
        // A subtype is always sent, also with no active network or for a type without subtypes.
        status.subtype = "unknown";
        NetworkState state = this.state;
        NetworkInfo network = activeNetwork;
        // With no active network, all four fields are "unknown", whatever state holds.
        if (network == null)
        {
            status.state = "unknown";
            status.detailedState = "unknown";
            status.type = "unknown";
            return status;
        }
        android.net.NetworkInfo.DetailedState detailedState = network.getDetailedState();
        int type = network.getType();
        int subtype = network.getSubtype();
        // state reflects the last broadcast or start call, which can differ from the active
        // network's detailed state mapped below.
        switch (state)
        {
            case NOT_CONNECTED:
                state_string = "notconnected";
                break;
            case CONNECTED:
                state_string = "connected";
                break;
            default:
                state_string = "unknown";
                break;
        }
        status.state = state_string;

        // Detailed states not listed here become "unknown"; OBTAINING_IPADDR is shortened to
        // "obtaddr".
        switch (detailedState)
        {
            case AUTHENTICATING:
                type_string = "authenticating";
                break;
            case CONNECTED:
                type_string = "connected";
                break;
            case CONNECTING:
                type_string = "connecting";
                break;
            case DISCONNECTED:
                type_string = "disconnected";
                break;
            case DISCONNECTING:
                type_string = "disconnecting";
                break;
            case FAILED:
                type_string = "failed";
                break;
            case IDLE:
                type_string = "idle";
                break;
            case OBTAINING_IPADDR:
                type_string = "obtaddr";
                break;
            case SCANNING:
                type_string = "scanning";
                break;
            case SUSPENDED:
                type_string = "suspended";
                break;
            default:
                type_string = "unknown";
                break;
        }
        status.detailedState = type_string;

        // Types 0, 1 and 6 map to "mobile", "wifi" and "wimax"; any other type gives "unknown" and
        // keeps the preset "unknown" subtype.
        switch (type)
        {
            case 6:
                status.type = "wimax";
                status.subtype = "unknown";
                break;
            case 0:
                status.type = "mobile";
                // Only mobile networks report a subtype. Subtype 13 gives "lte"; 2, 4, 5, 6 and 14
                // share "1xrtt" with NETWORK_TYPE_1xRTT; unlisted values give "unknown".
                switch (subtype)
                {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        subtype_string = "gprs";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        subtype_string = "umts";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        subtype_string = "hsdpa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        subtype_string = "hsupa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        subtype_string = "hspa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 14:
                        subtype_string = "1xrtt";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        subtype_string = "iden";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        subtype_string = "evdo_b";
                        break;
                    case 13:
                        subtype_string = "lte";
                        break;
                    default:
                        subtype_string = "unknown";
                        break;
                }

                status.subtype = subtype_string;
                break;
            case 1:
                status.type = "wifi";
                status.subtype = "unknown";
                break;
            default:
                status.type = "unknown";
                break;
        }

        return status;
    }

}
