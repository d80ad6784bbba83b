/*
 * Runs on the IntentService worker thread, which is what allows blocking on the Firebase token
 * task. The token is saved through DeviceUtils before the push SDK is refreshed with it. A failure
 * in any step is only logged, and no retry happens.
 */
package com.bradevik.lite.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moengage.push.PushManager;

/** Gets this device's push token, keeps it (DeviceUtils) and hands it to the push provider. */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Tasks.await must not run on the main thread. It throws when the task fails or the
            // wait is interrupted, and that lands in the catch.
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            DeviceUtils.savePushToken(getApplicationContext(), token);
            PushManager.getInstance().refreshToken(getApplicationContext(), token);
        } catch (Exception e) {
            Log.w(TAG, "no push token", e);
        }
    }
}
