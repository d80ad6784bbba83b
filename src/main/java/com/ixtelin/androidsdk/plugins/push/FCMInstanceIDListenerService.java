/*
 * Firebase instance-id callback that hands off to PushMessageHandler.updateToken whenever the
 * registration token refreshes.
 */
package com.ixtelin.androidsdk.plugins.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "FCMInstanceIDListenerService";

    @Override
    public void onTokenRefresh() {
        PushMessageHandler.updateToken();
    }
}
