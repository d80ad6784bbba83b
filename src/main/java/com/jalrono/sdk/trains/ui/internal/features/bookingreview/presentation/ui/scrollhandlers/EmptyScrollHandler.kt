/*
 * A scroll handler whose onScrollChanged does nothing, so registering it changes no view or state
 * on any scroll.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding

class EmptyScrollHandler : ScrollListenerHandler() {
    override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        scrollBounds: Rect,
        binding: ActivityBookingReviewBinding
    ) = Unit
}
