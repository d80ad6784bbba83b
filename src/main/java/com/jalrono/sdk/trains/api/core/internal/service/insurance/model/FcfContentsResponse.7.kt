/*
 * Serializable models for an insurance contents response: a wrapper around one content object,
 * plus two nested shapes of display texts, icon URLs and a redirection URL.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.CommonParcelize
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal data class FcfContentsResponse(
    val content: FcfContent
) {
    /**
     * Every field is a non-null String with no default, so decoding fails if any key is missing.
     */
    @Serializable
    internal data class FcfSrpPopUpContent(
        val title: String,
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    )

    /**
     * Only this shape also implements Parcelable, so it can be written to a Parcel.
     */
    @Serializable
    @CommonParcelize
    internal data class FcfSrpSixDayExpandContent(
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable
}
