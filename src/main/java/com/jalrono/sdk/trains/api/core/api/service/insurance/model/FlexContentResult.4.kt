/*
 * Carries one insurance plan's flex content, decodable with kotlinx.serialization and parcelable
 * between Android components. The result pairs the plan's type and name with a FlexContent bundle
 * of content blocks, and comparison rows tag their strings with a row type.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FlexContentResult(
     val insuranceType: String,
     val insurancePlanName: String,
     val content: FlexContent,
) : Parcelable {

    /**
     * Row kinds for the comparison table; each item's type says how its string list is read.
     */
    enum class FlexComparisonRowTypeEnum {
        VALUE_ROW_CANCELLATION,
        VALUE_ROW_REFUND,
        URL_ROW,
        HEADER,
    }

    @Serializable
    @CommonParcelize
    data class FlexComparisonTableItem(
         val type: FlexComparisonRowTypeEnum,
         val content: List<String>,
    ) : Parcelable

    /**
     * Fields defaulting to null may be absent from serialized input; all others must be present.
     */
    @Serializable
    @CommonParcelize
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
         val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null,
    ) : Parcelable
}
