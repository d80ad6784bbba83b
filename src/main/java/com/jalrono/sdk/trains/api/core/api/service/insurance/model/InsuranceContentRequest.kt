/*
 * Carries one insurance content lookup's variant, plan name and type; it is serializable via
 * kotlinx.serialization and passable as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceContentRequest(
    val contentVariant: String,
    val planName: String,
    val insuranceType: String
) : Parcelable
