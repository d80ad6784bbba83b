/*
 * Bundles an optional insurance eligibility result, a required flex content result and an optional
 * travel-guarantee flag, serializable by kotlinx.serialization and Parcelable so it can travel
 * between Android components.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import kotlinx.serialization.Serializable

/**
 * Because hasTravelGuarantee has a null default, input that omits it still decodes, leaving the
 * flag null rather than false.
 */
@Serializable
@CommonParcelize
data class InsuranceEligibilityAndContentFlexFilled(
    val insuranceEligibilityData: InsuranceEligibilityResult?,
    val flexContentFilled: FlexContentResult,
    val hasTravelGuarantee: Boolean? = null
) : Parcelable
