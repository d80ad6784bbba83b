package com.ixtelin.androidsdk.plugins.realtimeui;

/**
 * Asked by the app before a message shows; false keeps it from showing.
 */
public interface OnBeforeShowListener {
    boolean onBeforeShow(String messageId, String messageName);
}
