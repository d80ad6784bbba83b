/*
 * Reports once, the first time the on-page insurance container becomes visible while the content
 * scrolls, and then unregisters itself through removeHandlerById. checkCurrentVisibility checks
 * the same condition at any moment without changing state.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding

/**
 * Specialized scroll handler for FCF strikethrough text update
 * Handles the visibility check logic for the FCF on-page card
 */
class FcfStrikethroughOnPageCardScrollHandler(
    private val binding: ActivityBookingReviewBinding,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val removeHandlerById: (String) -> Unit,
) : ScrollListenerHandler() {

    /**
     * Set only in onScrollChanged and never reset, so one instance reports at most once.
     */
    private var hasReportedVisibility = false

    /**
     * Check current visibility state without triggering callbacks
     */
    fun checkCurrentVisibility(): Boolean {
        val scrollBounds = Rect()
        // Uses a fresh Rect filled with the scroll view's hit rectangle, so no bounds from a
        // scroll event are needed.
        binding.contentScrollView.getHitRect(scrollBounds)
        return binding.insuranceContainerNew.getLocalVisibleRect(scrollBounds)
    }

    /**
     * Check if this handler has already reported visibility to prevent duplicate calls
     */
    fun hasAlreadyReported(): Boolean = hasReportedVisibility

    override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        scrollBounds: Rect,
        binding: ActivityBookingReviewBinding
    ) {
        if (!isActive) return

        // Only report once to prevent duplicate calls
        if (hasReportedVisibility) return

        val isVisible = binding.insuranceContainerNew.getLocalVisibleRect(scrollBounds)
        if (isVisible) {
            // The flag is set before the callback, so a scroll event raised during the callback
            // returns early. onVisibilityChanged only ever receives true.
            hasReportedVisibility = true
            onVisibilityChanged(true)
            // Remove this handler since we only need to detect first visibility
            removeHandlerById(handlerId)
        }
    }
}
