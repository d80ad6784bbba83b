/*
 * Keeps an ordered list of handlers and sets one listener on the content scroll view that calls
 * each active handler in insertion order. Every add or remove rebuilds that listener from the
 * handlers active at that moment. Handlers may remove themselves during a scroll through
 * removeHandlerById.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding

/**
 * Manages scroll listeners by combining multiple scroll handlers
 * into a single scroll listener on the content scroll view.
 */
class ScrollListenerManager(
    private val binding: ActivityBookingReviewBinding
) {
    private val scrollHandlers = mutableListOf<ScrollListenerHandler>()
    private val emptyScrollHandler = EmptyScrollHandler()

    /**
     * Installs a no-op listener rather than none, so it replaces the previous combined listener.
     */
    private fun setEmptyScrollListener() {
        binding.contentScrollView.setOnScrollChangeListener { _, _, _, _, _ -> }
    }

    /**
     * Rebind the scroll view listener so that it dispatches to the currently active handlers
     */
    private fun updateScrollListener() {
        // This is a filtered copy, and the listener below keeps using it. A change in membership
        // takes effect only when this method runs again, which is why every add and remove calls
        // it. Because it is a copy, a handler removing itself during dispatch does not break the
        // loop.
        val activeHandlers = getActiveHandlers()

        if (activeHandlers.isEmpty()) {
            // Set empty scroll listener when no handlers are active
            setEmptyScrollListener()
            return
        }

        // Set a combined scroll listener that calls all handlers
        binding.contentScrollView.setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            val scrollBounds = Rect()
            // One Rect per scroll event, filled with the scroll view's hit rectangle in its
            // parent's coordinates and shared by every handler in that pass.
            binding.contentScrollView.getHitRect(scrollBounds)

            activeHandlers.forEach { handler ->
                handler.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY, scrollBounds, binding)
            }
        }
    }

    /**
     * Add a scroll handler to the manager
     * @param handler The scroll handler to add
     */
    fun addScrollHandler(handler: ScrollListenerHandler) {
        // Duplicates are not checked: adding the same instance twice makes it run twice per event.
        scrollHandlers.add(handler)
        handler.activate()
        updateScrollListener()
    }

    /**
     * Remove all scroll handlers and reset to empty listener
     */
    fun clearScrollListener() {
        // Reaches the same end state as removeAllScrollHandlers but sets the no-op listener
        // directly.
        scrollHandlers.forEach { it.deactivate() }
        scrollHandlers.clear()
        setEmptyScrollListener()
    }

    /**
     * Get the count of currently active scroll handlers
     * @return Number of active handlers
     */
    fun getActiveHandlerCount(): Int {
        return getActiveHandlers().size
    }

    /**
     * Get all currently active scroll handlers
     * @return List of active handlers
     */
    fun getActiveHandlers(): List<ScrollListenerHandler> {
        return scrollHandlers.filter { it.isActive }
    }

    /**
     * Get all registered scroll handlers (whether active or not)
     * @return List of all registered handlers
     */
    fun getAllHandlers(): List<ScrollListenerHandler> {
        return scrollHandlers.toList()
    }

    /**
     * Check if there are any active scroll handlers
     * @return true if there are active handlers, false otherwise
     */
    fun hasActiveHandlers(): Boolean {
        return getActiveHandlers().isNotEmpty()
    }

    /**
     * Remove all scroll handlers from the manager
     */
    fun removeAllScrollHandlers() {
        scrollHandlers.forEach { it.deactivate() }
        scrollHandlers.clear()
        updateScrollListener()
    }

    /**
     * Remove a handler by its unique identifier
     * @param handlerId The unique identifier of the handler to remove
     */
    fun removeHandlerById(handlerId: String) {
        // An unknown id is ignored and the listener is left as it is.
        val handlerToRemove = scrollHandlers.find { it.handlerId == handlerId }
        handlerToRemove?.let { handler ->
            handler.deactivate()
            scrollHandlers.remove(handler)
            updateScrollListener()
        }
    }

    /**
     * Remove a specific scroll handler from the manager
     * @param handler The scroll handler to remove
     */
    fun removeScrollHandler(handler: ScrollListenerHandler) {
        // Unlike removeHandlerById, this rebinds the listener even if the handler was never
        // registered.
        handler.deactivate()
        scrollHandlers.remove(handler)
        updateScrollListener()
    }
}
