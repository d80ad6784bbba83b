/*
 * Serializable banner payload that pairs the type, banner type and variant strings with content
 * kept as a raw JsonObject.
 */
package com.jalrono.sdk.trains.api.core.api.service.banner.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class BannerContentResult(
    val type: String,
    val bannerType: String,
    val contentVariant: String,
    val content: JsonObject,
)
