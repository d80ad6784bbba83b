/*
 * Serializable wrapper whose banners list becomes null when the field is missing.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PromotionalBannerContentResponse(
    val banners: List<PromotionalBannerItem>? = null,
)
