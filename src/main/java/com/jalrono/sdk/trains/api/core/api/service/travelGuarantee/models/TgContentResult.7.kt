/*
 * Holds a decoded travel guarantee content response: an error flag and message, plus three
 * optional content sections, one of which is the nested on-page card model. Both classes are
 * kotlinx serializable, so each JSON key comes from its @SerialName, and both are Parcelable, so
 * the whole tree can be passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so no key is required at this level, and an absent section stays
 * null. The fields are var, so callers can overwrite them after decoding. Readers should check
 * hasError and each nullable section before using the content.
 */
@Serializable @CommonParcelize
data class TgContentResult(
    @SerialName("hasError")
    var hasError: Boolean = false,
    @SerialName("errorMessage")
    var errorMessage: String = "",
    @SerialName("onpageCardContentV2")
    var onpageCardContentV2: TgOnPageCardContentV2? = null,
    @SerialName("onpageCardFareAddOnInfo")
    var onpageCardFareAddOnInfo: TgOnPageCardFareAddOnInfo? = null,
    @SerialName("offpageSheetContent")
    var offpageSheetContent: TgOffPageSheetContent? = null,
) : Parcelable {
    /**
     * Properties without defaults are required keys. If one is missing from the JSON, kotlinx
     * decoding throws, and the enclosing result fails to decode. Some keys differ from their
     * property names, such as tgTermsAndConditionsText for tgTermsAndConditions, so renaming a
     * property keeps decoding intact, but changing a SerialName changes the expected JSON.
     */
    @Serializable @CommonParcelize
    data class TgOnPageCardContentV2(
        @SerialName("headerLabel")
        val headerLabel : String,
        @SerialName("subHeaderLabel")
        val subHeaderLabel : String,
        @SerialName("logoImage")
        val logoImage : String,
        @SerialName("approxRefundTextWithAmount")
        val approxRefundTextWithAmount : String,
        @SerialName("refundToSourceCaption")
        val refundToSourceCaption: String,
        @SerialName("refundToCouponCaption")
        val refundToCouponCaption: String,
        @SerialName("refundToSourceIcon")
        val refundToSourceIcon: String,
        @SerialName("refundToCouponIcon")
        val refundToCouponIcon: String,
        @SerialName("socialProofText")
        val socialProofText:String,
        @SerialName("changeOptionBtnText")
        val changeOptionBtnText: String,
        @SerialName("infoText")
        val infoText: String,
        @SerialName("infoTextIconUrl")
        val infoTextIconUrl: String,
        @SerialName("congratulatoryMessage")
        val congratulatoryMessage: String? = null,

        @SerialName("optInText")
        val optInText: TgOptInText,
        @SerialName("optOutText")
        val optOutText: TgOptOutText,

        @SerialName("tgTermsAndConditionsText")
        val tgTermsAndConditions: InsuranceTermsAndConditions,

        @SerialName("tgPlusIcon")
        val tgPlusIcon: String,

        @SerialName("approxRefundSubText")
        val approxRefundSubText: String,

        @SerialName("refundToSourceLabel")
        val refundToSourceLabel: String,

        @SerialName("refundToCouponLabel")
        val refundToCouponLabel: String,

        @SerialName("moneyBackIconUrl")
        val  moneyBackIconUrl : String? = null,

        @SerialName("moneyBackText")
        val moneyBackText : String? = null,

        @SerialName("termsGlance")
        val tgTermsGlance: TgTermsGlance? = null,

        @SerialName("titleWithUnderlineFocus")
        val titleWithUnderlineFocus : String? = null,

        @SerialName("tgIconLottieUrl")
        val tgIconLottieUrl : String? = null,

        @SerialName("tgIconBgImageUrl")
        val tgIconBgImageUrl : String? = null,
    ) : Parcelable
}
