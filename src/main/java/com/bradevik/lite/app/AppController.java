/*
 * Sets up Firebase and the train SDKs when the process starts, then acts as a static access point
 * through getInstance. Network calls from any screen share one lazily built Volley queue and carry
 * tags, so a group of them can be cancelled together. The analytics helpers differ only in how
 * they shape their arguments before handing them to logEvent. User values live in one private
 * prefs file, read through getPrefs and written through PreferenceManager.
 */
package com.bradevik.lite.app;

import android.widget.TextView;
import android.view.View;
import android.graphics.Typeface;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradevik.lite.R;
import com.bradevik.lite.trainsdk.TrainSdkDependencyProvider;
import com.bradevik.lite.trainsdk.CtCommonsInitializer;
import com.bradevik.lite.trainsdk.JalronoSdkInitializer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.Map;
import com.ixtelin.androidsdk.core.IxtelinSDK;

/**
 * The Application: one Volley request queue for the whole app, the user prefs, and the analytics
 * calls the screens make (every event name goes through logEvent). WorkManager starts on demand
 * from the configuration it gives.
 */
public class AppController extends Application implements Configuration.Provider {
    public static final String TAG = "AppController";
    /** The prefs file the login screens write (name, email, phone, userTrackingId, tokens). */
    public static final String USER_PREFS = "com.example.mobileverification";

    /**
     * Set in onCreate; getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppController instance;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialises the default Firebase app only when none exists, because a second default app
        // with the same name would be rejected.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_app_id))
                    .setApiKey(getString(R.string.firebase_api_key))
                    .setProjectId(getString(R.string.firebase_project_id))
                    .build());
        }
        IxtelinSDK.initialize(this, getString(R.string.ixtelin_app_id));
        TrainSdkDependencyProvider.getInstance().init(this);
        CtCommonsInitializer.init(this);
        JalronoSdkInitializer.init(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any single
        // activity that enqueues into it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also reaches
        // untagged requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request was ever queued, because the queue has not been created yet.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
    }

    /** Editor of the user prefs that writes each value at once. */
    public PreferenceManager getPreferenceManager() {
        return new PreferenceManager(getPrefs());
    }

    public static class PreferenceManager {
        private final SharedPreferences prefs;

        PreferenceManager(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void putString(String key, String value) {
            // Each put opens and applies its own edit: readers of the prefs see the value at once,
            // while the disk write finishes in the background.
            prefs.edit().putString(key, value).apply();
        }

        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** Every analytics call ends here: the event and its parameters go to the log. */
    public void logEvent(String name, Bundle params, boolean important) {
        // Example: logEvent("Search", bundle, true) writes "event Search Bundle[...] !"; with a
        // null bundle the parameter part is omitted.
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params) + (important ? " !" : ""));
    }

    public void logEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void trackEvent(String category, String action, String label) {
        // Category becomes the event name and action and label become bundle entries;
        // trackScreenView and trackAnalyticsEvent use this same shape.
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        logEvent(category, params, false);
    }

    public void trackEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void trackEvent(String name, Bundle params, boolean important) {
        logEvent(name, params, important);
    }

    public void logCustomEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void trackFirebaseEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void pushEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void recordEvent(String name, Bundle params) {
        logEvent(name, params, false);
    }

    public void setUserProperties(Bundle properties) {
        logEvent("UserProperties", properties, false);
    }

    public void trackScreen(String screenName) {
        Bundle params = new Bundle();
        // Recorded as a "ScreenView" event whose "screen" entry holds the given name; startUxCam
        // passes the activity's simple class name.
        params.putString("screen", screenName);
        logEvent("ScreenView", params, false);
    }

    public void trackScreenView(String category, String screenName, String label) {
        trackEvent(category, screenName, label);
    }

    public void trackException(Exception e) {
        Log.w(TAG, "exception", e);
    }

    public void trackAnalyticsEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    /** Session recording is not part of this build: the start is logged only. */
    public void startUxCam(Activity activity) {
        trackScreen(activity.getClass().getSimpleName());
    }

    public void setUserProperties(Map<String, String> properties) {
        Bundle bundle = new Bundle();
        // Each map entry becomes a string entry of the bundle, which is then logged as a
        // "UserProperties" event.
        for (Map.Entry<String, String> property : properties.entrySet()) {
            bundle.putString(property.getKey(), property.getValue());
        }
        setUserProperties(bundle);
    }

    /** The input views of a form: the app's font on each text view. */
    public void configureViews(View[] views) {
        for (View view : views) {
            // Views that are not TextViews are skipped; EditText and Button extend TextView, so
            // they also get the typeface.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /** A purchase (a paid booking): logged as an important event. */
    public void logPurchaseEvent(String name, Bundle params) {
        logEvent(name, params, true);
    }
}
