/*
 * Holds the decoded JSON content for a widget, its modal and an on-page card, built with
 * kotlinx.serialization. The top-level object nests one card object, which in turn nests opt-in,
 * opt-out, terms and glance objects. Every property without a default must be present in the JSON,
 * or decoding fails. glanceDetails stays as raw JsonElement values, which may be null, and is left
 * empty when the key is absent. modalBroucherUrl falls back to "" when its key is missing and goes
 * through its own serializer.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TgContentResponse(
    val shortWidgetHeading: String,
    val glanceDetails: List<JsonElement?> = emptyList(),
    val widgetIcon: String,
    val shortWidgetSubHeading: String,
    val shortWidgetSubHeadingOptIn: String,
    val modalHeading: String,
    val modalSubHeading: String,
    val modalSubHeadingOptIn: String,
    val modalEmptyHeading: String,
    val modalEmptyContent: String,
    val modalFooter: String,
    val modalLogo: String,
    val shortWidgetExpandedHeading: String,
    @Serializable(with = DefaultEmptyStringSerializer::class)
    val modalBroucherUrl: String = "",
    val alternateModalSubHeading: String,
    val onPageCardContent: TgOnPageCardContentV2,
) {
    /**
     * Card content. Only the nullable fields may be absent, and they default to null. The three
     * nested objects without defaults must always be present.
     */
    @Serializable
    data class TgOnPageCardContentV2(
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String,
        val refundToCouponCaption: String,
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val congratulatoryMessage: String? = null,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: InsuranceTermsAndConditions,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val moneyBackIconUrl: String? = null,
        val moneyBackText: String? = null,
        val tgTermsGlance: TgTermsGlance? = null,
        val titleWithUnderlineFocus: String? = null,
        val tgIconLottieUrl: String? = null,
        val tgIconBgImageUrl: String? = null
    )

}
