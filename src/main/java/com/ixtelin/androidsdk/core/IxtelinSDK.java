package com.ixtelin.androidsdk.core;

import android.content.Context;
import android.util.Log;

/**
 * The public entry of the SDK: starts it for an app id and logs the app's events.
 */
public class IxtelinSDK {

    private static final String TAG = "IxtelinSDK";

    /**
     * Asks the server whether the SDK is on for this app and, once it is up, starts the first
     * session.
     */
    public static void initialize(final Context context, String appId) {
        final Context appContext = context.getApplicationContext();
        try {
            SDKController.getInstance().initialize(appId, appContext, new InitCallback() {
                @Override
                public void onSuccess() {
                    SDKController.getInstance().startNewSession(appContext);
                }

                @Override
                public void onFailure() {
                    Log.w(TAG, "SDK is not enabled for this app");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SDK could not start", e);
        }
    }

    public static void logAppEvent(String name, Attributes attributes) {
        SDKController.getInstance().logAppEvent(name, null, attributes);
    }
}
