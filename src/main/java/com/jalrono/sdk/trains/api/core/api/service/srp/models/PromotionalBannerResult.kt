package com.jalrono.sdk.trains.api.core.api.service.srp.models

import kotlinx.serialization.Serializable

/**
 * Result containing a list of promotional banners.
 */
@Serializable
data class PromotionalBannerResult(
    val banners: List<PromotionalBannerItem>? = null,
)
