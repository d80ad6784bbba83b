/*
 * Maps design roles to colour resource ids and defines the text styles. The colour values are Int
 * ids, not colours, so views and composables must resolve them through resources before drawing.
 * Several roles point at one resource. Changing a role here moves only that role, but recolouring
 * a resource changes every role that points at it. Theme exposes the same colour object under
 * another name.
 */
package com.jalrono.design.sdk.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.jalrono.sdk.trains.ui.R

/** Colour resources of the design system, used by views and composables alike. */
object DesignColors {
    val textPrimary: Int = R.color.ds_text_primary
    val textSecondary: Int = R.color.ds_text_secondary
    val bgSecondary: Int = R.color.ds_bg_secondary
    val bgTertiary: Int = R.color.ds_bg_tertiary
    val ctaAccent: Int = R.color.ds_cta_accent
    val ctaPrimary: Int = R.color.ds_cta_primary
    val divider: Int = R.color.ds_divider
    val backgroundLight: Int = R.color.ds_white
    /**
     * brandPrimary, iconActiveOnPrimary and textInfo all point at the same resource as ctaPrimary.
     */
    val brandPrimary: Int = R.color.ds_cta_primary
    val backgroundPrimary: Int = R.color.ds_white
    val surfacePrimary: Int = R.color.ds_bg_secondary
    val surfaceSecondary: Int = R.color.ds_bg_tertiary
    val iconActiveOnPrimary: Int = R.color.ds_cta_primary
    val textDisabled: Int = R.color.ds_text_disabled
    val borderPrimary: Int = R.color.ts_border_grey
    val nudgeBackground: Int = R.color.ds_nudge_background
    val nudgeText: Int = R.color.ds_white
    val infoIcon: Int = R.color.ds_info_icon
    val badgeBackground: Int = R.color.ds_badge_background
    val badgeText: Int = R.color.ds_white
    val labelBackground: Int = R.color.ds_bg_tertiary
    val labelText: Int = R.color.ds_text_primary
    val backgroundNeutral: Int = R.color.ds_white
    val infoPrimary: Int = R.color.ds_bg_tertiary
    val textInfo: Int = R.color.ds_cta_primary
    val textSuccess: Int = R.color.ds_success
    /**
     * textTertiary reuses the disabled text resource, so the two always look alike.
     */
    val textTertiary: Int = R.color.ds_text_disabled
    val textInverse: Int = R.color.ds_white
    val textError: Int = R.color.ds_danger
    val backgroundColor: Int = R.color.ds_white
    val gradientStartColor: Int = R.color.ds_bg_tertiary
    val headingTextColor: Int = R.color.ds_text_primary
    val secondaryTextColor: Int = R.color.ds_text_secondary
}

/** Text styles of the design system. */
object DesignTypography {
    /**
     * Sizes are in sp, so they follow the user's font scale. Each style sets only size and weight
     * and takes everything else from the style it is merged with.
     */
    val small = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val smallBold = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)
    val xSmallBold = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold)
    val bodyBold = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
    val subtitleBold = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

object Theme {
    val colors = DesignColors
}
