// Stand-in for MoEngage's PushNotificationHandler (com.moengage.push, not served by any registry):
// hands the payload to PushManager's handler, as the app's own push service does.
package com.moengage.push.handler;

import android.content.Context;
import android.os.Bundle;

import com.moengage.push.PushManager;

public class PushNotificationHandler {
    private static final PushNotificationHandler instance = new PushNotificationHandler();

    public static PushNotificationHandler getInstance() {
        return instance;
    }

    public void handleNotification(Context context, Bundle payload) {
        PushManager.getInstance().getPushHandler().handlePushPayload(context, payload);
    }
}
