package com.jalrono.design.sdk.components.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** Padding at one side of a button's label, where an icon may stand. */
sealed class ButtonDrawable(val paddingDp: Int)

object StartDrawable : ButtonDrawable(16)

object EndDrawable : ButtonDrawable(16)

/** The drawables at the start and end of a button's label, and the padding they give it. */
data class DrawableConfig(val start: ButtonDrawable, val end: ButtonDrawable) {
    fun toPaddingValues(): PaddingValues =
        PaddingValues(start = start.paddingDp.dp, end = end.paddingDp.dp)
}
