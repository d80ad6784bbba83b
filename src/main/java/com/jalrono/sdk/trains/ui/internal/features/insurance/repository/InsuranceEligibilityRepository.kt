/*
 * Declares the data contract of the insurance section, which DefaultInsuranceEligibilityRepository
 * implements on top of the insurance service. Both methods return flows of DataWrapper, so callers
 * handle loading, success and failure the same way for either call.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.repository

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.flow.Flow

/** The insurance section's data: eligibility with the content of each type, and the urgency nudges. */
internal interface InsuranceEligibilityRepository {
    /**
     * The content requests arrive keyed by string. DefaultInsuranceEligibilityRepository sends
     * only the values and ignores the keys.
     */
    fun getInsuranceEligibilityAndContent(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        insuranceContentRequest: Map<String, InsuranceContentRequest>
    ): Flow<DataWrapper<InsuranceEligibilityAndContentCombinedFilled>>

    /**
     * Like the eligibility call, this emits Loading first and then the nudge result or the
     * failure.
     */
    fun getInsuranceUrgencyNudgeData(
        request: InsuranceUrgencyNudgesRequest
    ): Flow<DataWrapper<InsuranceUrgencyNudgesResult>>
}
