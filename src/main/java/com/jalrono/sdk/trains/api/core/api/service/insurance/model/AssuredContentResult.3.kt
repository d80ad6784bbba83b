/*
 * Models a serializable, parcelable response that wraps a single content object holding many named
 * content blocks. Kotlin serialization and Android parcels can both carry it.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The outer wrapper adds no data of its own, so decoding requires a top-level content field.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val content: AssuredContent
) : Parcelable {
    /**
     * Only the last two fields default to null, so input may omit them; if any other field is
     * missing, decoding fails.
     */
    @Serializable
    @CommonParcelize
    data class AssuredContent(
        val assuredOnPageCardContent: AssuredOnPageCardContent,
        val assuredPopUpContent: AssuredPopUpContent,

        val assuredStickyNudgeContent: AssuredStickyNudgeContent,
        val assuredBannerContent: AssuredBannerContent,
        val assuredSrpPopUpContent: AssuredSrpPopUpContent,
        val assuredPopUpWaitlistContent: AssuredPopUpWaitlistContent,
        val assuredSrpSixDayExpandContent: AssuredSrpSixDayExpandContent,
        val tripDetailContent: TripDetailContent,
        val tripListingContent: TripListingContent,
        val assuredFileTdrDialogContent: AssuredFileTDRDialog,
        val assuredHomePageContent: InsuranceHomePageContent? = null,
        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? = null
    ) : Parcelable {

        /**
         * Returns 0, which declares that the parcel holds no file descriptors or other special
         * objects.
         */
        override fun describeContents(): Int {
            return 0
        }
    }
}
