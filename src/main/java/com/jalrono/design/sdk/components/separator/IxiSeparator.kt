package com.jalrono.design.sdk.components.separator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.jalrono.sdk.trains.ui.R

/** The design system's separator line: a plain view in the separator colour unless a background is set. */
class IxiSeparator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        if (background == null) {
            setBackgroundResource(R.color.ixi_separator)
        }
    }
}
