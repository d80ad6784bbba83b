package com.bradevik.lite.helpers.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

/** Asks for a sync of the user's data after a login or a booking. */
public class SyncScheduler {
    public static void scheduleSync(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(null, UserSyncContentProvider.AUTHORITY, extras);
    }
}
