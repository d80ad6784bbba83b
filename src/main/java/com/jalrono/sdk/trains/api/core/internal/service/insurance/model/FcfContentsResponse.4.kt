/*
 * Kotlinx-serialization models for a JSON response with FCF content: a top-level wrapper plus a
 * nested on-page card shape, each property bound to its JSON key through SerialName.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The single "fcfContents" key is optional: when it is absent the property defaults to null.
 * Because it is private, code outside this class cannot read it.
 */
@Serializable
class FcfContentsResponse(
    @SerialName(value = "fcfContents") private val content: FcfContent? = null,
) {

    /**
     * Decoding fails if any non-nullable key is missing. Only fcfMaxText and fcfTermsAndConditions
     * may be left out, and they then become null.
     */
    @Serializable
    data class FcfOnPageCardContent(
        @SerialName(value = "title") val title: String,
        @SerialName(value = "iconUrl") val iconUrl: String,
        @SerialName(value = "socialProofIconUrl") val socialProofIconUrl: String,
        @SerialName(value = "collapsedTitle") val collapsedTitle: String,
        @SerialName(value = "collapsedSubTitle") val collapsedSubTitle: String,
        @SerialName(value = "fcfText") val fcfText: FcfText,
        @SerialName(value = "fcfMaxText") val fcfMaxText: FcfMaxText? = null,
        @SerialName(value = "noFcfText") val noFcfText: NoFcfText,
        @SerialName(value = "fcfWaitlistQuickTipContent") val fcfWaitlistQuickTipContent: FcfWaitlistQuickTipContent,
        @SerialName(value = "fcfTermsAndConditions") val fcfTermsAndConditions: InsuranceTermsAndConditions? = null
    )
}
