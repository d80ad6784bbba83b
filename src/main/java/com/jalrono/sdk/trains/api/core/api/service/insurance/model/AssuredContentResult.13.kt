/*
 * Models an insurance plan's assured-benefit content as nested immutable classes, each Parcelable
 * and kotlinx-serializable, so decoding the root also decodes every nested level.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Every property is non-null with no default, so kotlinx decoding fails when any field at any
 * nesting level is absent.
 */
@CommonParcelize
@Serializable
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent,
) : Parcelable {

    @CommonParcelize
    @Serializable
    data class AssuredContent(
        val tripDetails: TripDetailContent,
    ) : Parcelable

    @CommonParcelize
    @Serializable
    data class TripDetailContent(
        val benefits: List<Benefits>,
        val benefitTitle: String,
        val headingIcon: String,
        val policyText: String,
        val policyLink: String,
    ) : Parcelable {

        @CommonParcelize
        @Serializable
        data class Benefits(
            val heading: String,
            val icon: String,
        ) : Parcelable
    }
}
