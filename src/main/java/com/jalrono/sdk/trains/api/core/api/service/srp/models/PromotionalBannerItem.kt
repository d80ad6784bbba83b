package com.jalrono.sdk.trains.api.core.api.service.srp.models

import kotlinx.serialization.Serializable

/**
 * Only bannerUrl is required when decoding; missing optional keys decode as null, while a missing
 * bannerUrl fails.
 */
@Serializable
data class PromotionalBannerItem(
    val bannerUrl: String,
    val tncUrl: String? = null,
    val tncType: String? = null,
    val mediaType: String? = null,
    val fallbackUrl: String? = null,
)
