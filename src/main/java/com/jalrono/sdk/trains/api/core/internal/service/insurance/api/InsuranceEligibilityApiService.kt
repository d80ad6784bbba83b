/*
 * Declares suspend calls to check insurance eligibility, fetch travel guarantee offers, prepare
 * user context and load urgency nudge data, each wrapped in ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

interface InsuranceEligibilityApiService {

    suspend fun getInsuranceEligibility(request: InsuranceEligibilityRequest): ApiResponse<InsuranceEligbilityResponseListWrapper>
    suspend fun getTravelGuaranteeOffers(request: PreBookInfo): ApiResponse<UserOfferResponse>
    /**
     * The body type is Any, so callers get no typed payload from this call.
     */
    suspend fun prepareUserContext(): ApiResponse<Any>

    /**
     * Takes free-form string parameters as a map rather than a typed request model.
     */
    suspend fun getInsuranceUrgencyNudgesData(params: Map<String, String>): ApiResponse<InsuranceUrgencyNudgesResponse>
}
