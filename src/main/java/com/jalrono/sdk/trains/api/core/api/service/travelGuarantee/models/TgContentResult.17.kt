/*
 * Holds travel-guarantee content for an insurance plan, decodable through kotlinx.serialization
 * and passable between Android components as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * The content field is private, so outside code cannot read it, but it is still part of the
 * serialized and parcelled form.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: TgContent
) : Parcelable{

    /**
     * Both cancellation dialog fields default to null, so serialized input may omit them without
     * failing to decode.
     */
    @Serializable
    @CommonParcelize
    data class TgTripDetailPageContent(
        val couponClaimAfterTrainDepartureText: String,
        val claimCouponButtonText: String,
        val claimBottomSheetCouponText: String,
        val busIcon: String,
        val trainIcon: String,
        val flightIcon: String,
        val tgCancellationDialogContent: TGCancellationDialogContent? = null,
        val tgCancellationCouponDialogContent: TGCancellationDialogContent? = null,
    ) : Parcelable
}
