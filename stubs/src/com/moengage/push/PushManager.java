// Stand-in for MoEngage's PushManager (com.moengage.push, not served by any registry).
// Keeps the last push token; payloads handed to its handler are not shown (no MoEngage account).
package com.moengage.push;

import android.content.Context;
import android.os.Bundle;

public class PushManager {
    private static PushManager instance;
    private String pushToken;
    private final PushHandler pushHandler = new PushHandler() {
        @Override
        public void handlePushPayload(Context context, Bundle payload) {
        }
    };

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void refreshToken(Context context, String token) {
        pushToken = token;
    }

    /** The token as a push service reported it (source names the service, e.g. "MoE"). */
    public void refreshToken(Context context, String token, String source) {
        refreshToken(context, token);
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }
}
