/*
 * Bundles travel-guarantee content with optional eligibility and urgency-nudge data into one value
 * that kotlinx.serialization can encode and that can be passed as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult

import kotlinx.serialization.Serializable

/**
 * Only the content result is required; the nudge data defaults to null, while the eligibility
 * result has no default and must be passed, even as null.
 */
@Serializable
@CommonParcelize
data class TgEligibilityAndContentFilled(
    val tgEligibilityData: InsuranceEligibilityResult?,
    val tgContentFilled: TgContentResult,
    val insuranceUrgencyNudgeData: InsuranceUrgencyNudgeData? = null,
) : Parcelable
