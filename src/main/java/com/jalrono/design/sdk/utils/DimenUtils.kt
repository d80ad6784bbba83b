/*
 * Dimension conversions of the design system.
 */
package com.jalrono.design.sdk.utils

import android.content.Context
import android.util.TypedValue

/**
 * dpToPx multiplies by the screen density and does not round, so 16 dp at density 2.0 gives 32.0
 * px.
 */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
