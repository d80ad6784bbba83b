/*
 * Models the display content for a flexible travel insurance offer, which can be encoded with
 * kotlinx.serialization and passed between Android components as a Parcelable. The top-level
 * result holds the insurance type, the plan name and one bundle of screen-specific content.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * A plain class rather than a data class, so equality is by reference. The private content is
 * still serialized, because it is a constructor property.
 */
@CommonParcelize
@Serializable
class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent
) : Parcelable {
    /**
     * When decoding, the nullable fields default to null and may be missing from the input. A
     * missing non-null field makes decoding fail.
     */
    @CommonParcelize
    @Serializable
    data class FlexContent(
        val flexOnPageCardContent: FlexOnPageCardContent,
        val flexComparisonContent: FlexComparisonContent,
        val flexPopUpContent: FlexPopUpContent,
        val flexStickyNudgeContent: FlexStickyNudgeContent,
        val flexBannerContent: FlexBannerContentResult,
        val flexTripListingContent: FlexTripListingContentResult? = null,
        val flexSrpPopUpContent: FlexSrpPopUpContent,
        val flexPopUpWaitlistContent: FlexPopUpWaitlistContent,
        val flexHomePageContent: InsuranceHomePageContent? = null,
        val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null
    ) : Parcelable

    /**
     * Only the last four fields are optional. All the other text and icon fields must be present.
     */
    @CommonParcelize
    @Serializable
    class FlexOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val optInText: FlexOptInText,
        val optOutText: FlexOptOutText,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val testimonialString: String? = null,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions?= null
    ) : Parcelable
}
