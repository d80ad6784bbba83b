/*
 * Receives GCM messages, logs the sender and message text, and passes the bundle to
 * PushPayloadHelper. It then routes the bundle either to PushManager as a token refresh tagged
 * "MoE" or to PushNotificationHandler as a notification.
 */
package com.moengage.worker;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.moe.pushlibrary.utils.PushPayloadHelper;
import com.moengage.core.Logger;
import com.moengage.push.PushManager;
import com.moengage.push.handler.PushNotificationHandler;

public class MoEGCMListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A null bundle is dropped before any logging or processing.
        if (data == null) {
            return;
        }
        String message = data.getString("message");
        Logger.log("MoEGCMListenerService:From: " + from);
        Logger.log("MoEGCMListenerService:Message: " + message);
        // Runs for every non-null bundle, before the token-or-notification split below.
        PushPayloadHelper.processPayload(data);
        // A payload carrying a registration id is a token update, not a notification
        if(data.containsKey("registration_id")) {
            String regId = data.getString("registration_id");
            PushManager.getInstance().refreshToken(getApplicationContext(),regId,"MoE");
        } else {
            PushNotificationHandler.getInstance().handleNotification(getApplicationContext(), data);
        }
    }
}
