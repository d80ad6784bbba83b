/*
 * Bundles fare, IRCTC charge and tax, and insurance choice as a Parcelable, kotlinx-serializable
 * value.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Only irctcInsuranceString may be null, and no field has a default, so decoding requires every
 * other field.
 */
@CommonParcelize
@Serializable
data class TwidWithFcfInfo(
    val enableEarnUi: Boolean,
    val irctcServiceCharge: Double,
    val irctcServiceTax: Double,
    val irctcInsuranceString: String?,
    val insurancePremiumOpted: Boolean,
    val insuranceType: String,
    val baseFare: Double
) : Parcelable
