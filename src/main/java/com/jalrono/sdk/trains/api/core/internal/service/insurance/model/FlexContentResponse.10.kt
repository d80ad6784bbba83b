/*
 * Holds insurance content that is decoded with kotlinx.serialization and passed between Android
 * components as a Parcelable, with nested types for a sticky nudge and a pop-up.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing. As a plain class,
 * instances compare by reference.
 */
@Serializable
@CommonParcelize
class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {

    @Serializable
    @CommonParcelize
    data class FlexStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    ) : Parcelable

    /**
     * Unlike the outer class, this is a data class, so two pop-ups are equal when all seven
     * strings match.
     */
    @Serializable
    @CommonParcelize
    data class FlexSrpPopUpContent(
        val title: String,
        val flexIconUrl: String,
        val benefitText: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable

}
