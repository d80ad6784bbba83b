/*
 * Models the payload for a guarantee offer: cards, terms, styles, pop-up texts, offer and discount
 * details. Every type is an immutable data class with no logic, decoded with kotlinx.serialization
 * and passed between Android components as Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Only styles and timestamp are non-null. The trailing fields carry defaults, so decoding accepts
 * payloads that omit them, and coachPosition falls back to an empty string rather than null.
 */
@CommonParcelize
@Serializable
data class TgContentResult(val cards: List<TgCard>?, val listProviderId: Int?, val fallback: Boolean?, val isClosable: Boolean?,
    val tnc: List<TermsAndCondition>?, val styles: TgContentStyles, val timestamp: String, val errorMessage: String?,
    val popUpContent: TgPopUpContent?,
    val popUpContentV2: TgPopUpContentV2?,
    val tgPlusOfferDetails: TgPlusPassOfferDetails?,
    val coachPosition: String? = "",
    val discountDetails: DiscountTag? = null,
    val transformHomeFlow: Boolean? = null,
    val disclaimerText: String? = null
) : Parcelable {

    /**
     * Nested, so callers reference it as TgContentResult.TgPopUpContentV2. Its first sixteen text
     * fields are non-null with no defaults, while the last six are optional and default to null.
     */
    @CommonParcelize
    @Serializable
    data class TgPopUpContentV2(
        val positiveBtnText: String,
        val negativeBtnText: String,
        val perPersonInsuranceChargeText: String,
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String,
        val refundToCouponCaption: String,
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val secondaryInsuranceSelectionText: String? = null,
        val moneyBackIconUrl: String? = null,
        val moneyBackText: String? = null,
        val titleWithUnderlineFocus: String? = null,
        val tgIconLottieUrl: String? = null,
        val tgIconBgImageUrl:String? = null,
    ) : Parcelable
}

@CommonParcelize
@Serializable
data class TgUrls(val laterUrl: String?, val btnText: String?) : Parcelable

@CommonParcelize
@Serializable
data class TermsAndCondition(val text: String) : Parcelable

/**
 * All eight fields are non-null with no defaults, so each must be supplied when constructing or
 * decoding.
 */
@CommonParcelize
@Serializable
data class TgPopUpContent(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val tncText: String,
    val bookingSelectText: String,
    val bookingDeselectText: String,
    val claimProcessText: String,
    val claimText: String,
) : Parcelable
