/*
 * Defines a serializable container whose only content is the nested pop-up model, holding image
 * and animation URLs, button and header texts, refund texts with and without TG, and two
 * ToolTipPoint lists.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * The outer class has no properties of its own, so every field belongs to the nested class; only
 * subHeaderLabel has a default, so kotlinx.serialization rejects input that lacks any other field.
 */
@Serializable
class TgContentResponse {

    /**
     * Pop-up content with its text labels and the two lists of tool-tip points.
     */
    @Suppress("ConstructorParameterNaming")
    @Serializable
    data class TgPopUpContentV3(
        val quickTipIconUrl: String,
        val negativeCTA: String,
        val positiveCTA: String,
        val lottieUrl: String,
        val lottieBgImageUrl: String,
        val logoUrl: String,
        val approxRefundTextWithTG: String,
        val approxRefundTextWithoutTG: String,
        val headerLabel: String,
        val subHeaderLabel: String? = null,
        val toolTipPointsWithTg: List<ToolTipPoint>,
        val toolTipPointsWithoutTg: List<ToolTipPoint>,
    )
}
