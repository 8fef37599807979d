/*
 * Coarse connection states that NetworkMonitor stores and getStatus reports as strings.
 */
package com.prirono.android.service;

public enum NetworkState
{

    UNKNOWN, CONNECTED, NOT_CONNECTED

}
