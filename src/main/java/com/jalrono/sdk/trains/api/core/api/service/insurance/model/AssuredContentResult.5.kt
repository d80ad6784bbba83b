/*
 * Holds an insurance plan's type and name with its assured content as nested immutable records,
 * serializable with kotlinx.serialization and passable between Android components as Parcelables.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class AssuredContentResult (
    // Parent Details
    val insuranceType: String,
    val insurancePlanName: String,
    // Content Details
    val content: AssuredContent
) : Parcelable {

    /**
     * fareBreakUp is typed Nothing?, so the only value it can ever hold is null.
     */
    @Serializable
    @CommonParcelize
    data class AssuredContent(
        val orderId: String,
        val meta: AssuredMeta,
        val fareBreakUp: Nothing?,
        val terms: TermsCondition,
        val paymentDetails: AssuredPaymentDetails,
    ) : Parcelable

    /**
     * All fields are non-null with no defaults, so each must be present when decoded.
     */
    @Serializable
    @CommonParcelize
    data class AssuredMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ):Parcelable
}
