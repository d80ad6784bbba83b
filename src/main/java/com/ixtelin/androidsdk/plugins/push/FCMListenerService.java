/*
 * Receives Firebase push messages. Those from the expected sender that carry a data payload go to
 * a fresh PushMessageHandler along with the application context.
 */
package com.ixtelin.androidsdk.plugins.push;

import com.ixtelin.androidsdk.core.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if(message.getFrom() != null) {
            Logger.d("onMessageReceived", "Recieved Message with sender id:"+ message.getFrom());
            // A message from any other sender id, or with an empty data map, is dropped after the
            // debug log.
            if(message.getFrom().equals("<gcm-sender-id>")){
                if(message.getData().size() > 0) {
                    PushMessageHandler pushMessageHandler = new PushMessageHandler();
                    pushMessageHandler.handleMessage(message, getApplicationContext());
                }
            }
        }
    }
}
