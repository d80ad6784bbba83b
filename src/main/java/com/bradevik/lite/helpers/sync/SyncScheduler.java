package com.bradevik.lite.helpers.sync;

import android.content.Context;

/** Asks for a sync of the user's data after a login or a booking. */
public class SyncScheduler {

    public static void schedule(Context context) {
        SyncAdapter.requestSync(context, false);
    }

    public static void scheduleSync(Context context) {
        schedule(context);
    }
}
