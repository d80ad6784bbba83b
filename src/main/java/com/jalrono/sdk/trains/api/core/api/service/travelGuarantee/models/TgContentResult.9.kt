/*
 * Data models for travel-guarantee screen text, decoded through kotlinx.serialization and passed
 * between Android components as Parcelables. TgContentResult wraps one TgContent for the basic
 * card, while TgOnPageCardContentV2 builds a richer card from TgOptInText, TgOptOutText,
 * TgTermsGlance and InsuranceTermsAndConditions. The models only hold values and carry no
 * behaviour or shared state.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so decoding fails unless all three keys are present.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {

    /**
     * Holds only non-null strings, so each text must come through decoding.
     */
    @Serializable
    @CommonParcelize
    data class TgContent(
        val ctaText: String,
        val viewText: String,
        val onPageCardHeading: String,
        val emptyHeading: String,
        val onPageCardFinePrint: String,
    ) : Parcelable

    /**
     * The last six properties are nullable but have no defaults, so the key must still appear
     * unless the Json configuration lets missing nulls through.
     */
    @Serializable
    @CommonParcelize
    data class TgOnPageCardContentV2(
        val insuranceType: String,
        val onPageCardTitle: String,
        val ctaText: String,
        val emptyTitle: String,
        val emptyContentCtaText: String,
        val emptyContentSubTitle: String,
        val optInBottomSheetCardPrefix: String,
        val optInBottomSheetCardValue: String,
        val optInBottomSheetCardSuffix: String,
        val optInBottomSheetCardCtaText: String,
        val optOutBottomSheetCardPrefix: String,
        val optOutBottomSheetCardValue: String,
        val optOutBottomSheetCardSuffix: String,
        val onPageCardOptInText: TgOptInText,
        val onPageCardOptOutText: TgOptOutText,
        val whatDoesItCoverText: InsuranceTermsAndConditions,
        val tgOptOutSectionCTAText: String,
        val tgOptInOutRowSubHeading: String,
        val learnMoreBaseUrl: String,
        val keyBenefitsId: String,
        val exclusionsId: String,
        val bottomSheetSubTitle: String?,
        val insuranceDetailBottomSheetFinePrint: String?,
        val termGlance: TgTermsGlance?,
        val travellerInsuranceDetailsSectionTitle: String?,
        val disabledTgTooltipText: String?,
        val tgPaymentSummarySectionTitle: String?,
    ) : Parcelable

    /**
     * Both texts are required.
     */
    @Serializable
    @CommonParcelize
    data class TgOptInText(
        val title: String,
        val perPersonInsuranceChargeText: String,
    ) : Parcelable

    /**
     * Only title is required; the other three default to null and may be left out of the input.
     */
    @Serializable
    @CommonParcelize
    data class TgOptOutText(
        val title: String,
        val approxRefundTextForNoSection: String? = null,
        val cancellationWarningTextForNoSection: String? = null,
        val toolTipPointsWithoutTg: List<ToolTipPoint>? = null,
    ) : Parcelable

    /**
     * Four required strings.
     */
    @Serializable
    @CommonParcelize
    data class TgTermsGlance(
        val payoutInfo: String,
        val deductible: String,
        val exclusions: String,
        val accidentBenefits: String,
    ) : Parcelable

    /**
     * Colour and icon values are kept as raw strings with no parsing or checks here.
     */
    @Serializable
    @CommonParcelize
    data class ToolTipPoint(
        val hexIconCode: String,
        val textColor: String,
        val text: String,
    ) : Parcelable

}
