/*
 * Gson target for the banner JSON; @Keep stops shrinking from renaming fields that must match
 * keys.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config

import androidx.annotation.Keep

@Keep
internal data class PromotionalBannerConfigModel(
    val showPromotionalBanner: Boolean = false,
    val promotionalBannerPosition: Int = 1,
    val contentVariant: String = "banners-v1",
)
