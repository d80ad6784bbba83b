/*
 * Keeps listener lists per event type under this object's lock and delivers events outside it.
 */
package com.ixtelin.androidsdk.core;

import com.ixtelin.androidsdk.core.models.BaseIxtelinEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands each event to the listeners registered for its event type, in registration order.
 */
public class EventDispatcher {

    /**
     * Guarded by this object; a list can stay in the map after its last listener is removed.
     */
    private final HashMap<String, List<EventListener>> listeners = new HashMap<>();

    public synchronized void register(String eventName, EventListener listener) {
        List<EventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        // Registering the same listener twice for one type has no effect, so it gets each event
        // once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void deregister(String eventName, EventListener listener) {
        List<EventListener> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Events of a type with no listeners are dropped.
     */
    public void dispatch(BaseIxtelinEvent event) {
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(event.getEventType());
            if (list == null) {
                return;
            }
            // Listeners are copied under the lock and called outside it, so a listener may
            // register or deregister during onEvent without changing this loop.
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            listener.onEvent(event);
        }
    }
}
