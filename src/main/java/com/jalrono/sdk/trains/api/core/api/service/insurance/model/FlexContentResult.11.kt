/*
 * Carries an insurance type, a plan name and flex content as one serializable, parcelable value,
 * with nested holders for trip-listing and waitlist quick-tip text and icons.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * The content property is private, so callers cannot read it directly, yet it is still serialized
 * and parcelled with the other fields.
 */
@Serializable
@CommonParcelize
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent,
) : Parcelable {

    /**
     * Both fields are nullable, so a listing may carry neither icon nor text.
     */
    @Serializable
    @CommonParcelize
    data class FlexTripListingContentResult(
        val protectedWithInsuranceIconUrl: String?,
        val protectedWithInsuranceString: String?,
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class FlexWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String,
    ) : Parcelable
}
