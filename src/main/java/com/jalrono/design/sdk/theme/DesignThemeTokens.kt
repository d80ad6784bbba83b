/*
 * Colour resource ids grouped by role, reached through paths such as
 * designTheme.colors.tagColors.tagPrimary.
 */
package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** Colour tokens of the design system by role, as colour resources. */
object designTheme {
    val colors = DesignThemeColors
}

object DesignThemeColors {
    val tagColors = TagColors
    val textColor = TextColorTokens
}

object TagColors {
    /**
     * These are resource ids, not colours, so they must be resolved through a Context before
     * drawing.
     */
    val tagPrimary = TagColor(bgPrimary = R.color.ds_tag_primary_bg, border = R.color.ds_tag_primary_border)
    val tagSecondary = TagColor(bgPrimary = R.color.ds_tag_secondary_bg, border = R.color.ds_tag_secondary_border)
}

/**
 * Pairs a tag's background and border colour resource ids.
 */
class TagColor(val bgPrimary: Int, val border: Int)

object TextColorTokens {
    val textDarkPrimary: Int = R.color.ds_text_primary
}
