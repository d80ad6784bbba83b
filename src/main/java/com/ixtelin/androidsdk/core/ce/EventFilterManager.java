/*
 * Listens to SDKController for app events and activity callbacks between start and stop. After
 * setConfigsParsed(true), each AppEvent's name is passed to the EventFilterListeners registered
 * for that name. It also keeps a weak reference to the resumed activity for screen checks.
 */
package com.ixtelin.androidsdk.core.ce;

import android.app.Activity;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.EventListener;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.models.AppEvent;
import com.ixtelin.androidsdk.core.models.BaseIxtelinEvent;
import com.ixtelin.androidsdk.core.utils.application.ActivityChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Watches the app's events and screens: passes each app event, by name, to the listeners that
 * registered for it once configurations are parsed, and keeps the screen in front.
 */
public class EventFilterManager implements EventListener, ActivityChangeListener {

    /**
     * Guarded by this object; keyed by app event name.
     */
    private final HashMap<String, List<EventFilterListener>> listeners = new HashMap<>();
    /**
     * Volatile, because the flag is set and read from different callers without a lock.
     */
    private volatile boolean configsParsed;
    /**
     * Weak, so a reference kept here doesn't stop a finished activity from being collected.
     */
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public void start() {
        SDKController controller = SDKController.getInstance();
        controller.registerToEvent(Constants.APP_EVENT, this);
        controller.registerForActivityCallbacks(this);
    }

    /**
     * Resets configsParsed, so after a restart events are dropped until setConfigsParsed(true) is
     * called again.
     */
    public void stop() {
        SDKController controller = SDKController.getInstance();
        controller.deregisterFromEvent(Constants.APP_EVENT, this);
        controller.deregisterFromActivityCallbacks(this);
        configsParsed = false;
    }

    public void setConfigsParsed(boolean configsParsed) {
        this.configsParsed = configsParsed;
    }

    public synchronized void register(String eventName, EventFilterListener listener) {
        List<EventFilterListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        // A listener already in the list is not added again, so it is told once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void deregister(String eventName, EventFilterListener listener) {
        List<EventFilterListener> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onEvent(BaseIxtelinEvent event) {
        // Events arriving before the configs are parsed, and events that aren't AppEvents, are
        // ignored.
        if (!configsParsed || !(event instanceof AppEvent)) {
            return;
        }
        String name = ((AppEvent) event).getName();
        List<EventFilterListener> copy;
        synchronized (this) {
            List<EventFilterListener> list = name == null ? null : listeners.get(name);
            if (list == null) {
                return;
            }
            // Listeners are called outside the lock on a copy, so they may register or deregister
            // while being notified.
            copy = new ArrayList<>(list);
        }
        for (EventFilterListener listener : copy) {
            listener.onEventOccurred(name);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is the one held, so a late pause of the old screen
        // after the next resume leaves the new one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
