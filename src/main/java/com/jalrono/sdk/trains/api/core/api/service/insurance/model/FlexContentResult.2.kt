/*
 * Models insurance flex content as nested serializable, parcelable data classes: a result with an
 * optional insurance type and plan name wraps required content, whose optional banner holds
 * display items. Every property except content defaults to null, so decoding accepts JSON that
 * omits those keys.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

// Parcel support (CREATOR, writeToParcel, describeContents) is generated from @CommonParcelize.
@Serializable
@CommonParcelize
data class FlexContentResult(
    val insuranceType: String? = null,
    val insurancePlanName: String? = null,
    val content: FlexContent
) : Parcelable {

    @CommonParcelize
    @Serializable
    data class FlexContent(
        val banner: FlexBannerContentResult? = null
    ) : Parcelable

    /**
     * Holds separate banner items for the opted-in and opted-out states, and either may be null.
     */
    @CommonParcelize
    @Serializable
    data class FlexBannerContentResult(
        val insuranceOptedIn: FlexBannerContentItemResult? = null,
        val insuranceOptedOut: FlexBannerContentItemResult? = null
    ): Parcelable

    /**
     * A null subtitles list differs from an empty one.
     */
    @CommonParcelize
    @Serializable
    data class FlexBannerContentItemResult(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subtitles: List<String>? = null
    ): Parcelable
}
