/*
 * Copies a map into a Bundle of strings, turning keys and values with String.valueOf, so a null
 * becomes "null". It then hands the Bundle to AppController.logEvent, and trackEvent makes that
 * same call.
 */
package com.bradevik.lite.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bradevik.lite.app.AppController;

import java.util.Map;

/** Logs a named event with string parameters through the app's analytics. */
public class AnalyticsTracker {

    public static void logEvent(Context context, String name, Map<?, ?> params) {
        Bundle bundle = new Bundle();
        // A null map logs the event with an empty bundle.
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        AppController.getInstance().logEvent(name, bundle, true);
    }

    public static void trackEvent(Context context, String name, Map<?, ?> params) {
        logEvent(context, name, params);
    }
}
