/*
 * Holds an insurance flex-content payload that kotlinx.serialization decodes and that can be
 * passed as a Parcelable. The outer response carries the insurance type, the plan name and one
 * content object, and that content object groups the blocks for the individual screens. Under the
 * default JSON configuration, a property with no default must be present, while the nullable
 * properties that default to null may be left out.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three properties are private, so only code inside this class can read them.
 */
@Serializable
@CommonParcelize
data class FlexContentResponse(
    private val insuranceType: String,
    private val insurancePlanName: String,
    private val content: FlexContent
) : Parcelable {

    /**
     * The JSON key "bannerContent" fills flexBannerContent. The flexHomePageContent property is a
     * var, so it can be replaced after decoding.
     */
    @Serializable
    @CommonParcelize
    data class FlexContent(
        val flexOnPageCardContent: FlexOnPageCardContent,
        val flexComparisonContent: FlexComparisonContent,
        val flexPopUpContent: FlexPopUpContent,
        val flexStickyNudgeContent: FlexStickyNudgeContent,
        @SerialName("bannerContent")
        val flexBannerContent: FlexBannerContent? = null,
        val flexTripListingContent: FlexTripListingContent? = null,
        val flexSrpPopUpContent: FlexSrpPopUpContent,
        val flexPopUpWaitlistContent: FlexPopUpWaitlistContent,
        var flexHomePageContent: InsuranceHomePageContent? = null,
        val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null
    ) : Parcelable

    /**
     * The testimonialStrings property may be null, but because it has no default, its key is still
     * expected in the payload.
     */
    @Serializable
    @CommonParcelize
    data class FlexOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val optInText: FlexOptInText,
        val optOutText: FlexOptOutText,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val testimonialStrings: List<String>?,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable

}
