package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Context;

/** Keeps the app's content in the on-device search index; the home asks for it once a day. */
public class MyFirebaseAppIndexJobService {

    public static void schedule(Activity activity) {
        activity.getSharedPreferences("AppIndex", Context.MODE_PRIVATE).edit()
                .putLong("lastScheduled", System.currentTimeMillis()).apply();
    }
}
