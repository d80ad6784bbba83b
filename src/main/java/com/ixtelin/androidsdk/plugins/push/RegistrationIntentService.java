package com.ixtelin.androidsdk.plugins.push;

import android.app.IntentService;
import android.content.Intent;

/**
 * Registers the device's push token with the SDK when the app comes to the foreground.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushMessageHandler.updateToken();
    }
}
