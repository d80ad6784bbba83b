/*
 * Immutable insurance plan display records that kotlinx.serialization can decode and Android can
 * pass between components as Parcelables.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * No constructor property has a default, so decoding fails when any key is missing; content is
 * private, so only this class can read it.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: AssuredContent,
) : Parcelable {

    @Serializable
    @CommonParcelize
    data class AssuredText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable

    /**
     * Both texts are required non-null strings, so a JSON null is rejected when decoding.
     */
    @Serializable
    @CommonParcelize
    data class AssuredWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable
}
