// Stand-in for MoEngage's MoEHelper (com.moe.pushlibrary, not served by any registry).
// User attributes are kept for the process only; nothing is sent anywhere.
package com.moe.pushlibrary;

import android.content.Context;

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

    public MoEHelper setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
        return this;
    }

    /** Events are not sent anywhere (no MoEngage account). */
    public MoEHelper trackEvent(String eventName, org.json.JSONObject attributes) {
        return this;
    }
}
