/*
 * Holds an insurance plan's type, name and the text, icon URLs and button labels for a pop-up,
 * nested in three data classes that kotlinx serialization can decode and that can pass between
 * Android components as Parcelables.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so decoding fails unless each key is present.
 */
@Serializable
@CommonParcelize
internal data class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent
) : Parcelable {

    /**
     * Wraps just the pop-up content, adding one level of nesting.
     */
    @Serializable
    @CommonParcelize
    internal data class FcfContent(
        val srpPopUpContent: FcfSrpPopUpContent
    ) : Parcelable

    /**
     * All eight values are plain strings, URLs included.
     */
    @Serializable
    @CommonParcelize
    internal data class FcfSrpPopUpContent(
        val title: String,
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable
}
