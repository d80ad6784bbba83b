/*
 * Renders the outlined design-system button as a classic view: a transparent rounded background
 * with a coloured stroke and text in the same colour. The init block turns off all-caps and
 * applies the Accent colour. setSize and setColor touch different properties, so they can be
 * called in either order.
 */
package com.jalrono.design.sdk.components.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.styles.ViewColor

/** The design system's outlined button as a view: a size and an outline colour. */
class IxiSecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    init {
        isAllCaps = false
        setColor(ViewColor.Accent)
    }

    fun setSize(size: ButtonSize) {
        // Heights of 48 dp or more get 16 sp text and smaller ones 14 sp, so Large gets 16 sp and
        // Medium and Regular get 14 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (size.height.value >= 48f) 16f else 14f)
        minHeight = (size.height.value * resources.displayMetrics.density).toInt()
    }

    fun setColor(color: ViewColor) {
        val main = ContextCompat.getColor(context, color.main)
        background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            // The stroke is one dp rounded down to whole pixels, with at least 1 px; at density
            // 2.75 it is 2 px.
            setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), main)
            cornerRadius = 8 * resources.displayMetrics.density
        }
        setTextColor(ColorStateList.valueOf(main))
    }
}
