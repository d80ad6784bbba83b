/*
 * Models insurance content for the assured product, which kotlinx.serialization decodes and which
 * can be passed between Android components as a Parcelable. The result carries the plan identity
 * and wraps one AssuredContent, which groups one content block per screen; the refund (TDR) dialog
 * nests its own Info block.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Type and plan name may be null, but content is required, and being private it is readable only
 * inside this class.
 */
@CommonParcelize
@Serializable
class AssuredContentResult(
    val insuranceType: String?,
    val insurancePlanName: String?,
    private val content: AssuredContent
) : Parcelable {

    /**
     * Decoding fails if any non-null block is missing; only the last two blocks may hold null.
     */
    @CommonParcelize
    @Serializable
    class AssuredContent(

        val onPageCardContent: AssuredOnPageCardContent,
        val popUpContent: AssuredPopUpContent,
        val stickyNudgeContent: AssuredStickyNudgeContent,
        val bannerContent: AssuredBannerContent,
        val srpPopUpContent: AssuredSrpPopUpContent,
        val popUpWaitlistContent: AssuredPopUpWaitlistContent,
        val srpBestSixDayTrainContent: AssuredSrpSixDayExpandContent,

        val trainDetailsCardContent: TripDetailContent,
        val tripListingContent: TripListingContent,

        val fileTDRDialog: AssuredFileTDRDialog,
        val tripDetailBookingCancellationContent: InsuranceHomePageContent?,
        val insuranceTagContent: SrpInsuranceTagContent?,

        ) : Parcelable

    /**
     * Note is the only optional text here; both button labels are always present.
     */
    @CommonParcelize
    @Serializable
    data class AssuredFileTDRDialog(
        val title: String,
        val body: String,
        val info: Info,
        val note: String?,
        val primaryButtonText: String,
        val secondaryButtonText: String,
    ) : Parcelable {

        /**
         * Only heading is required; label colours are kept as raw strings.
         */
        @CommonParcelize
        @Serializable
        data class Info(
            val heading: String,
            val labelText: String?,
            val labelColor: String?,
            val labelTextColor: String?,
            val subText: String?,
        ): Parcelable
    }
}
