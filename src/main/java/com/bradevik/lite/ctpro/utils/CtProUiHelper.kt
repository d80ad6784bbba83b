/*
 * Builds BubbleBackground drawables in two looks: a top-to-bottom two-colour gradient when
 * cashback is enabled, otherwise a solid primary-colour fill. Callers either pass a BubbleConfig,
 * usually made with its Builder, to createBubble, which honours an optional corner radius and
 * triangle offset, or call createStyledBubble or createStyledBubbleAt, which use fixed sizes. All
 * sizes are given in dp and converted with the held context. A gradient whose colour strings fail
 * to parse falls back to the solid look.
 */
package com.bradevik.lite.ctpro.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.bradevik.lite.R
import com.bradevik.lite.ctpro.ui.BubbleBackground
import com.bradevik.lite.helpers.Utils

/**
 * CT Pro UI styling helper for consistent theming and styling.
 */
class CtProUiHelper(private val context: Context) {

    /**
     * Configuration for CT Pro bubble UI elements.
     */
    data class BubbleConfig(
        val isCashbackEnabled: Boolean,
        val trianglePosition: Int,
        val cornerRadius: Float?,
        val triangleOffset: Float?
    ) {
        /**
         * Starts with no cashback, triangle position 0, and a null radius and offset; a null left
         * in place takes that look's default (8 dp and 60 dp for the gradient, 4 dp and 55 dp for
         * the solid look).
         */
        class Builder {
            private var cashbackEnabled: Boolean = false
            private var trianglePosition: Int = 0
            private var cornerRadius: Float? = null
            private var triangleOffset: Float? = null

            fun setCashbackEnabled(enabled: Boolean): Builder {
                cashbackEnabled = enabled
                return this
            }

            fun setTrianglePosition(position: Int): Builder {
                // Only 0 and 1 pass; any other value, such as 2, throws IllegalArgumentException
                // and leaves the previous position unchanged.
                require(position in arrayOf(0, 1)) { "Invalid triangle position" }
                trianglePosition = position
                return this
            }

            fun setCornerRadius(radius: Float): Builder {
                cornerRadius = radius
                return this
            }

            fun setTriangleOffset(offset: Float): Builder {
                triangleOffset = offset
                return this
            }

            fun build(): BubbleConfig {
                return BubbleConfig(
                    isCashbackEnabled = cashbackEnabled,
                    trianglePosition = trianglePosition,
                    cornerRadius = cornerRadius,
                    triangleOffset = triangleOffset
                )
            }
        }
    }

    /**
     * Create a styled bubble based on configuration.
     */
    fun createBubble(config: BubbleConfig): BubbleBackground {
        return if (config.isCashbackEnabled) {
            createCustomGradientBubble(
                config.trianglePosition,
                config.cornerRadius,
                config.triangleOffset
            )
        } else {
            createCustomSolidBubble(
                config.trianglePosition,
                config.cornerRadius,
                config.triangleOffset
            )
        }
    }

    fun createStyledBubble(isCashbackEnabled: Boolean): BubbleBackground {
        return createStyledBubbleAt(isCashbackEnabled, 0)
    }

    /**
     * Uses fixed default sizes and passes the position on without the Builder's 0-or-1 check.
     */
    fun createStyledBubbleAt(isCashbackEnabled: Boolean, trianglePosition: Int): BubbleBackground {
        return if (isCashbackEnabled) {
            createGradientBubble(trianglePosition)
        } else {
            createSolidBubble(trianglePosition)
        }
    }

    private fun createGradientBubble(trianglePosition: Int): BubbleBackground {
        return try {
            // Both colours are read from string resources and parsed with Color.parseColor, which
            // throws on a malformed value; the catch below handles that case.
            BubbleBackground(
                intArrayOf(Color.parseColor(context.getString(R.string.ct_pro_gradient_top)), Color.parseColor(context.getString(R.string.ct_pro_gradient_bottom))),
                GradientDrawable.Orientation.TOP_BOTTOM,
                dpToPx(10f),
                dpToPx(8f),
                dpToPx(20f),
                dpToPx(60f),
                trianglePosition
            )
        } catch (e: Exception) {
            // Falls back to the solid look with its own defaults of 4 dp radius and 55 dp offset.
            createSolidBubble(trianglePosition)
        }
    }

    /**
     * Works like createGradientBubble, but null sizes become defaults: cornerRadius 12f with a
     * null offset gives 12 dp and 60 dp before conversion.
     */
    private fun createCustomGradientBubble(trianglePosition: Int, cornerRadius: Float?, triangleOffset: Float?): BubbleBackground {
        return try {
            BubbleBackground(
                intArrayOf(Color.parseColor(context.getString(R.string.ct_pro_gradient_top)), Color.parseColor(context.getString(R.string.ct_pro_gradient_bottom))),
                GradientDrawable.Orientation.TOP_BOTTOM,
                dpToPx(10f),
                dpToPx(cornerRadius ?: 8f),
                dpToPx(20f),
                dpToPx(triangleOffset ?: 60f),
                trianglePosition
            )
        } catch (e: Exception) {
            // On a parse failure, the custom radius and offset are not carried over; the
            // fixed-size solid bubble is returned.
            createSolidBubble(trianglePosition)
        }
    }

    private fun createSolidBubble(trianglePosition: Int): BubbleBackground {
        val color = ContextCompat.getColor(context, R.color.myPrimaryColor)
        return BubbleBackground(
            color,
            dpToPx(10f),
            dpToPx(4f),
            dpToPx(20f),
            dpToPx(55f),
            trianglePosition
        )
    }

    private fun createCustomSolidBubble(trianglePosition: Int, cornerRadius: Float?, triangleOffset: Float?): BubbleBackground {
        val color = ContextCompat.getColor(context, R.color.myPrimaryColor)
        return BubbleBackground(
            color,
            dpToPx(10f),
            dpToPx(cornerRadius ?: 4f),
            dpToPx(20f),
            dpToPx(triangleOffset ?: 55f),
            trianglePosition
        )
    }

    /**
     * Converts through Utils.dpToPx using the held context.
     */
    private fun dpToPx(dp: Float): Float = Utils.dpToPx(dp, context).toFloat()

    companion object

}
