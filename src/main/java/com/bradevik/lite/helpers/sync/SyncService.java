/*
 * Bound service that hands out the binder of one SyncAdapter shared by every instance of the
 * service.
 */
package com.bradevik.lite.helpers.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
    // Storage for an instance of the sync adapter
    private static SyncAdapter syncAdapter = null;

    // Object to use as a thread-safe lock
    private static final Object syncAdapterLock = new Object();

    /*
     * Instantiate the sync adapter object.
     */
    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        synchronized (syncAdapterLock) {
            // The field is static, so the lock and the null check make only the first onCreate
            // build the adapter.
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The platform calls onCreate before binding, so syncAdapter is already set when this
        // runs.
        return syncAdapter.getSyncAdapterBinder();
    }
}
