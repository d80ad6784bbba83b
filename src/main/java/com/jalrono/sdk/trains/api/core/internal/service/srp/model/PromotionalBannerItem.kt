/*
 * Serializable description of one promotional banner within the content response's banners list.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * Only bannerUrl is required, so decoding fails without it, while omitted fields become null.
 */
@Serializable
internal data class PromotionalBannerItem(
    val bannerUrl: String,
    val tncUrl: String? = null,
    val tncType: String? = null,
    val mediaType: String? = null,
    val fallbackUrl: String? = null,
)
