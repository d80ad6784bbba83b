package com.ixtelin.androidsdk.core.ce;

/**
 * Told when an app event it registered for occurs after the configurations are parsed.
 */
public interface EventFilterListener {
    void onEventOccurred(String eventName);
}
