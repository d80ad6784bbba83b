package com.jalrono.design.sdk.components.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.jalrono.design.sdk.components.buttons.styles.ButtonSizes
import com.jalrono.design.sdk.components.styles.ButtonColors

/** The design system's filled button as a view: a size and a colour scheme. */
class IxiPrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    @set:JvmName("applySize")
    var size: ButtonSizes = ButtonSizes.Medium
        set(value) {
            field = value
            setTextSize(TypedValue.COMPLEX_UNIT_SP, value.textSizeSp)
            minHeight = (value.heightDp * resources.displayMetrics.density).toInt()
        }

    @set:JvmName("applyColor")
    var color: ButtonColors = ButtonColors.Primary
        set(value) {
            field = value
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, value.background))
            setTextColor(ContextCompat.getColor(context, value.text))
        }

    init {
        isAllCaps = false
        size = ButtonSizes.Medium
        color = ButtonColors.Primary
    }

    fun setSize(size: ButtonSizes) {
        this.size = size
    }

    fun setColor(color: ButtonColors) {
        this.color = color
    }

    /** The composable-button size applied to the view: the view size of the same name. */
    fun setSize(size: com.jalrono.design.sdk.components.buttons.styles.ButtonSize) {
        this.size = ButtonSizes.valueOf(size.name)
    }

    /** The scheme colour applied to the view: the view colour scheme of the same name. */
    fun setColor(color: com.jalrono.design.sdk.components.styles.IxiColor) {
        this.color = ButtonColors.valueOf(color.name)
    }
}
