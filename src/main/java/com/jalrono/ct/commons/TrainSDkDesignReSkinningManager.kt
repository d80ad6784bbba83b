/*
 * Colours the SDK features' views take, so their skin follows the host app's brand.
 */
package com.jalrono.ct.commons

import android.graphics.Color

object TrainSDkDesignReSkinningManager {
    /** A colour value (not a resource id): the link text colour. */
    @JvmStatic
    fun getTextLinkColor(): Int = Color.parseColor("#1A73E8")

    @JvmStatic
    fun getBackgroundColor(): Int = R.color.nts_reskin_background

    @JvmStatic
    fun getIconTintColor(): Int = R.color.nts_reskin_icon_tint

    @JvmStatic
    fun getButtonColor(): Int = R.color.nts_reskin_button

    @JvmStatic
    fun getButtonTextColor(): Int = R.color.nts_reskin_button_text
}
