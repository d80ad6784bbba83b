/*
 * Carries an insurance type, plan name and FlexContent, plus nested opt-in and opt-out text
 * holders, all Parcelable and kotlinx-serializable for passing between components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * A plain class rather than a data class, so equality is by reference.
 */
@CommonParcelize
@Serializable
class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {

    /**
     * All fields are non-null with no defaults, so decoding fails when any is absent.
     */
    @CommonParcelize
    @Serializable
    data class FlexOptInText(
        val title: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val badgeText: String,
    ) : Parcelable

    @CommonParcelize
    @Serializable
    data class FlexOptOutText(
        val title: String,
    ) : Parcelable
}
