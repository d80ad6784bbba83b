// Stand-in for play-services-iid's InstanceIDListenerService (removed from Google's repository).
// The host calls onTokenRefresh when the instance id token changes.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
