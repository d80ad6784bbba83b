/*
 * Serializable response model holding one private FcfContent, with a nested type for the sticky
 * nudge's text and URL fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * The content parameter has no default, so decoding fails when that field is missing.
 */
@Serializable
class FcfContentsResponse(
    private val content: FcfContent,
) {
    // Text and URL fields shown in the sticky nudge; every field is required.
    @Serializable
    data class FcfStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String,
        val congratulatoryMessage: String,
        val infoIconRedirectionUrl: String
    )
}
