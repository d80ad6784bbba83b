/*
 * Bundles eligibility results and content for an assured option and its max variant, with a
 * travel-guarantee flag; only the base content is required, and the class supports kotlinx
 * serialization and Android parcelling.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import kotlinx.serialization.Serializable

/**
 * Only hasTravelGuarantee has a default, false, so it alone may be missing when decoding; the
 * nullable properties still need a value, even if null.
 */
@Serializable
@CommonParcelize
data class InsuranceEligibilityAndContentAssuredFilled(
    val assuredEligibilityData: InsuranceEligibilityResult?,
    val assuredMaxEligibilityData: InsuranceEligibilityResult?,
    val assuredContentFilled: AssuredContentResult,
    val assuredMaxContentFilled: AssuredContentResult?,
    val hasTravelGuarantee: Boolean = false
) : Parcelable
