/*
 * Base for the booking review scroll handlers. Each instance carries an active flag and a random
 * id, and subclasses implement onScrollChanged. The flag starts false, so a handler does nothing
 * until activate is called, which ScrollListenerManager does when it adds the handler.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding
import java.util.UUID

/**
 * Base class for all scroll listener handlers
 */
abstract class ScrollListenerHandler {

    private var _isActive: Boolean = false
    /**
     * A random UUID is generated once per instance, and removeHandlerById finds handlers by this
     * value.
     */
    private val _handlerId: String = UUID.randomUUID().toString()

    /**
     * Whether this handler is currently active and should process scroll events
     */
    val isActive: Boolean
        get() = _isActive

    /**
     * Unique identifier for this handler instance
     */
    val handlerId: String
        get() = _handlerId

    /**
     * Called when the scroll position changes
     * @param scrollX Current horizontal scroll position
     * @param scrollY Current vertical scroll position
     * @param oldScrollX Previous horizontal scroll position
     * @param oldScrollY Previous vertical scroll position
     * @param scrollBounds Current scroll bounds of the scroll view
     */
    abstract fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        scrollBounds: Rect,
        binding: ActivityBookingReviewBinding
    )

    /**
     * Activate this handler to start processing scroll events
     */
    fun activate() {
        _isActive = true
    }

    /**
     * Deactivate this handler to stop processing scroll events
     */
    fun deactivate() {
        // Only flips the flag: the handler stays in any list that holds it until it is removed.
        _isActive = false
    }
}
