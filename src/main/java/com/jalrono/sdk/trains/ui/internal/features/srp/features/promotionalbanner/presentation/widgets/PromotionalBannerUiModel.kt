package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets

/**
 * UI model for rendering one or more promotional banners in the train SRP.
 */
internal data class PromotionalBannerUiModel(
    val banners: List<PromotionalBannerItem>
) {
}
