// Stand-in for play-services-gcm's GcmListenerService (removed from Google's repository).
// The host delivers a downstream message through onMessageReceived; nothing binds to it here.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
