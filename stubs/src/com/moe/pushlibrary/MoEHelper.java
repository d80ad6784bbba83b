package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for MoEngage's MoEHelper (com.moengage:moe-android-sdk, not served): events go to the
 * log instead of MoEngage's servers. Only the members the app calls.
 */
public class MoEHelper {
    private static MoEHelper instance;

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void trackEvent(String eventName, JSONObject attributes) {
        Log.i("MoEHelper", "event " + eventName + " " + attributes);
    }
}
