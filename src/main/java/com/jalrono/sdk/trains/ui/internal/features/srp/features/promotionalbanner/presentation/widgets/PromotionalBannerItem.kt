package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets

/**
 * Single promotional banner entry rendered inside the banner widget.
 */
@Suppress("EmptyClassBlock")
internal data class PromotionalBannerItem(
    val bannerUrl: String,
    val tncUrl: String? = null,
    val tncType: String? = null,
    val mediaType: String? = null,
    val fallbackUrl: String? = null,
    /** How many times the banner should loop, if given. */
    val repeatCount: Int? = null
) {
}
