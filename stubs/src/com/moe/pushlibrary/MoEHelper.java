// Stand-in for MoEngage's MoEHelper (com.moe.pushlibrary, not served by any registry).
// Events are written to the log only and user attributes kept for the process; nothing is sent anywhere.
package com.moe.pushlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;
    private final Map<String, Object> userAttributes = new HashMap<>();

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void trackEvent(String action, JSONObject attributes) {
        Log.i("MoEHelper", "event " + action + " " + attributes);
    }

    public MoEHelper setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
        return this;
    }

    public MoEHelper() {
    }

    /** The per-screen helper the bus seat screen makes. */
    public MoEHelper(Context context) {
    }

    /** Session start and stop of a screen: nothing to report here. */
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
