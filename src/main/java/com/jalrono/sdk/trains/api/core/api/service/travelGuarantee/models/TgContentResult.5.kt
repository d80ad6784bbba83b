/*
 * Models travel-guarantee content as immutable classes that kotlinx.serialization can decode and
 * that can be passed as Parcelable. The result pairs an insurance type and plan name with one
 * nested content object, which holds separate content blocks.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import kotlinx.serialization.Serializable

/**
 * None of these properties has a default, so decoding fails if any of the three fields is missing
 * from the input.
 */
@CommonParcelize
@Serializable
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {

    /**
     * Nullable blocks default to null, so input without them still decodes. Every non-null block
     * has no default and must be present.
     */
    @CommonParcelize
    @Serializable
    data class TgContent(
        val tgPopUpContentV3: TgPopUpContentV3? = null,
        val tgOnPageCardContentV2: TgOnPageCardContentV2? = null,
        val tgPopUpContentV2: TgPopUpContentV2? = null,
        val tgOnPageCardContent: TgOnPageCardContent,
        val tgPopUpContent: TgPopUpContent,
        val tgStickyNudgeContent: TgStickyNudgeContent,
        val tgSrpContent: TgSrpContent,
        val tgUnavailableContent: TgUnavailableContent,
        val tgLabelContent: TgLabelContent,
        val tgTripListingContent: TgTripListingContent,
        val tgTripDetailPageContent: TgTripDetailPageContent,
        val tgCancellationPopupBookedWithCoupon: TgCancellationPopupBookedWithCoupon? = null,
        val tgCancellationPopupOptedTg: TgCancellationPopupOptedTg? = null,
        val tgHomePageContent: InsuranceHomePageContent? = null,
    ) : Parcelable

    /**
     * All three strings are required when decoding; none has a default.
     */
    @CommonParcelize
    @Serializable
    data class TgLabelContent(
        val srpAvailabilityCellText: String,
        val srpSixDayExpandedCellText: String,
        val alternateText: String,
    ) : Parcelable
}
