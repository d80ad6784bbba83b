// Stand-in for MoEngage's MoEHelper (com.moe.pushlibrary, not served by any registry).
// Events are written to the log only; nothing is sent anywhere.
package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MoEHelper {
    private static MoEHelper instance;

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void trackEvent(String action, JSONObject attributes) {
        Log.i("MoEHelper", "event " + action + " " + attributes);
    }
}
