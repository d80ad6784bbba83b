/*
 * Bundles insurance eligibility results and filled content for the fcf and fcfMax options with
 * optional extras, serializable via kotlinx.serialization and passable as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import kotlinx.serialization.Serializable

/**
 * Only fcfContentFilled is required; both eligibility results and fcfMaxContentFilled may be null,
 * and the last three fields default to null or false so callers can omit them.
 */
@Serializable
@CommonParcelize
data class InsuranceEligibilityAndContentFcfFilled(
    val fcfEligibilityData: InsuranceEligibilityResult?,
    val fcfMaxEligibilityData: InsuranceEligibilityResult?,
    val fcfContentFilled: FcfContentsResult,
    val fcfMaxContentFilled: FcfContentsResult?,
    val twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult? = null,
    val hasTravelGuarantee: Boolean = false,
    val insuranceUrgencyNudgeData: InsuranceUrgencyNudgeData? = null
) : Parcelable
