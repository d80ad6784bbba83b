package com.ixtelin.androidsdk.core.utils.network;

/**
 * Told the outcome of a request, on the SDK's background thread.
 */
public interface IxtelinNetworkCallback {
    void onComplete(NetworkResponse response);
}
