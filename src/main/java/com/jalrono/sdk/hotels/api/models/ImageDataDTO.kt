/*
 * Serializable image record in which only url is required; absent id, caption or rank decode to
 * null.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ImageDataDTO(
    val pictureId: String? = null,
    val url: String,
    val caption: String? = null,
    val rank: Int? = null
)
