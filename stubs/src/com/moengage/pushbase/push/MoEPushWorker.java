// Stand-in for MoEngage's MoEPushWorker service (com.moengage.pushbase, not served by any
// registry): MoEngage registers the push token with its servers here; with no MoEngage account
// there is nothing to register, so the service stops at once.
package com.moengage.pushbase.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MoEPushWorker extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
