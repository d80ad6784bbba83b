/*
 * Serializable models decoded with kotlinx.serialization; the response wraps one private content
 * value, and the nested classes hold banner and nudge strings.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class TgContentResponse(
    private val content: TgContent
) {


    /**
     * Only fallbackBannerUrl and bannerType may be missing from input, decoding to null; any other
     * absent key makes decoding fail.
     */
    @Serializable
    data class TgSrpContent(
        val bannerUrl: String,
        val fallbackBannerUrl: String? = null,
        val tgTooltipIcon: String,
        val refundText: String,
        val buttonText: String,
        val tgLogo: String,
        val introText: String,
        val bannerType: String? = null,
    )

    /**
     * All three fields lack defaults, so each key is required.
     */
    @Serializable
    data class TgStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    )

}
