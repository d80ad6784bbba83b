/*
 * Tracks the app's screens through the Application's lifecycle callbacks. Change listeners hear
 * every resume and pause. startedCount counts screens started since registration: its rise from 0
 * to 1 reports the foreground and its fall to 0 the background to visibility listeners.
 * Registration and the listener lists are guarded by this object's lock, and listeners are called
 * on a copy of their list.
 */
package com.ixtelin.androidsdk.core.utils.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's screens: tells change listeners of each resumed/paused screen and visibility
 * listeners when the app comes to the foreground or goes to the background.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private Application application;
    /**
     * Screens started but not yet stopped since registration; 0 means the app is in the
     * background.
     */
    private int startedCount;
    private final List<ActivityChangeListener> changeListeners = new ArrayList<>();
    private final List<IVisibilityListener> visibilityListeners = new ArrayList<>();

    /** Registers with the context's Application (again, when the Application has changed). */
    public synchronized void initialize(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Re-initializing with the same Application neither registers twice nor resets the count.
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        // Starts counting afresh, since the old Application's callbacks no longer arrive.
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** When a screen was already showing as the SDK came up, the visibility listeners learn it now. */
    public void onSdkInitialized() {
        // Reports the foreground only when at least one screen has started since registration and
        // the manager is still registered.
        if (startedCount > 0 && application != null) {
            notifyVisibility(true);
        }
    }

    public synchronized void release(Context context) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            // Listeners and startedCount are kept; only the callbacks stop.
            application = null;
        }
    }

    public void onSessionEnd(Context context) {
        release(context);
    }

    public synchronized void registerActivityChangeListener(ActivityChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public synchronized void deregisterActivityChangeListener(ActivityChangeListener listener) {
        changeListeners.remove(listener);
    }

    public synchronized void registerVisibilityListener(IVisibilityListener listener) {
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
    }

    public synchronized void deregisterVisibilityListener(IVisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    private void notifyVisibility(boolean foreground) {
        List<IVisibilityListener> copy;
        synchronized (this) {
            // Copies under the lock so listeners may change the list while being called.
            copy = new ArrayList<>(visibilityListeners);
        }
        long now = System.currentTimeMillis();
        for (IVisibilityListener listener : copy) {
            if (foreground) {
                // Every listener gets the same timestamp and the Application as context.
                listener.onBecameForeground(application, now);
            } else {
                listener.onBecameBackground(application, now);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Screens A and B: A starts (1, foreground), B starts (2), A stops (1), B stops (0,
        // background).
        if (++startedCount == 1) {
            notifyVisibility(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop for a screen started before registration could drive the count below zero; the
        // guard keeps it at 0.
        if (startedCount > 0 && --startedCount == 0) {
            notifyVisibility(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        List<ActivityChangeListener> copy;
        synchronized (this) {
            // Copied under the lock, as in notifyVisibility.
            copy = new ArrayList<>(changeListeners);
        }
        for (ActivityChangeListener listener : copy) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        List<ActivityChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(changeListeners);
        }
        for (ActivityChangeListener listener : copy) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
