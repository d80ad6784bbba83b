/*
 * Serializable shape of one banner entry; content stays a raw JsonObject to be interpreted later.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class BannerContentResponse(
    val type: String,
    val bannerType: String,
    val contentVariant: String,
    val content: JsonObject,
)
