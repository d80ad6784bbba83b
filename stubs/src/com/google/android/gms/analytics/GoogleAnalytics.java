// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics). The only served
// version, 8.4.0, calls internals of play-services-basement 8.x (zzmq, zzmt) that the served
// basement 18 no longer has, so it fails when loaded. Screen starts and stops are not reported.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
