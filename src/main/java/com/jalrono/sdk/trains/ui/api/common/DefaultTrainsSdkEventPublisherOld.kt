/*
 * Sends events to listeners keyed by the runtime class of each event's data, and holds events that
 * arrive before any listener exists. post dispatches on the given coroutine scope. register adds
 * the listener, then replays queued events of its class in queue order and removes them from the
 * queue. unregister only detaches the listener.
 */
package com.jalrono.sdk.trains.ui.api.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * # SDK event publisher with pub sub implementation
 */
class DefaultTrainsSdkEventPublisherOld(private val coroutineScope: CoroutineScope) :
    TrainsSdkEventPublisher {

    private val listeners =
        mutableMapOf<Class<*>, MutableSet<TrainsSdkEventPublisher.TrainsSdkEventListener<*>>>()
    private val mutex = Any()
    private val eventQueue = mutableListOf<TrainsSdkEvent<*>>()

    override fun <T> post(event: TrainsSdkEvent<T>) {
        // Data must be non-null, and the key is its concrete class, so a subtype never reaches
        // listeners registered for a supertype.
        val eventClass = event.data!!::class.java
        coroutineScope.launch {
            synchronized(mutex) {
                listeners[eventClass]?.let {
                    // An empty set, as left after unregistering, counts as no listener, so the event
                    // waits for the next register.
                    if (it.isEmpty()) {
                        eventQueue.add(event)
                    } else {
                        for (listener in it) {
                            (listener as (TrainsSdkEventPublisher.TrainsSdkEventListener<T>)).onEvent(
                                event
                            )
                        }
                    }
                } ?: kotlin.run {
                    eventQueue.add(event)
                }
            }
        }
    }

    override fun <T> register(eventClass: Class<T>, listener: TrainsSdkEventPublisher.TrainsSdkEventListener<T>) {
        synchronized(mutex) {
            if (!listeners.containsKey(eventClass)) {
                listeners[eventClass] = mutableSetOf()
            }
            listeners[eventClass]?.add(listener)

            // Deliver queued events of this class to the new listener
            val iterator = eventQueue.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (event.data!!::class.java == eventClass) {
                    listener.onEvent(event as TrainsSdkEvent<T>)
                    iterator.remove()
                }
            }
        }
    }

    override fun <T> unregister(eventClass: Class<T>, listener: TrainsSdkEventPublisher.TrainsSdkEventListener<T>) {
        synchronized(mutex) {
            listeners[eventClass]?.remove(listener)
        }
    }
}
