/*
 * Drawables the running-status views build in code.
 */
package com.jalrono.ct.commons.feature.runningstatus.util

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

object GradientDrawables {
    /**
     * A left-to-right gradient from startColor to endColor, with topRadiusDp on the top corners
     * and bottomRadiusDp on the bottom ones.
     */
    @JvmStatic
    fun createGradientDrawable(
        context: Context,
        startColor: Int,
        endColor: Int,
        topRadiusDp: Float,
        bottomRadiusDp: Float,
    ): GradientDrawable {
        val metrics = context.resources.displayMetrics
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topRadiusDp, metrics)
        val bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomRadiusDp, metrics)
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
    }
}
