/*
 * Models an insurance offer's type, plan name and display content, with nested banner models for
 * the opted-in and opted-out states; every class is both serializable and Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The three top-level properties have no defaults, so kotlinx.serialization fails to decode a
 * payload that omits any of them.
 */
@Serializable
@CommonParcelize
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {

    // Banner variants for the opted-in and opted-out insurance states.
    @Serializable
    @CommonParcelize
    data class FlexBannerContent(
        val insuranceOptedIn: FlexBannerContentItem? = null,
        val insuranceOptedOut: FlexBannerContentItem? = null
    ) : Parcelable

    /**
     * Every property defaults to null, so a JSON item may omit any of them; consumers must handle
     * a partially filled banner.
     */
    @Serializable
    @CommonParcelize
    data class FlexBannerContentItem(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subTitles: List<SubTitleResult>? = null
    ) : Parcelable
}
