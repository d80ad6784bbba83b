/*
 * Fetches FCF insurance content for the request's variant and insurance type as a ResultWrapper,
 * which insuranceContentForFcfWithEligibility runs inside async and then checks for success.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FcfContentsResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DefaultInsuranceEligibilityService.fetchFcfContent(
    request: InsuranceContentRequest
): ResultWrapper<List<FcfContentsResponse>> {
    return try {
        contentService.getInsuranceContentForFcf(
            contentVariant = request.contentVariant,
            insuranceType = request.insuranceType
        ).asResultWrapper()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception from the call becomes an Error value, so awaiting callers get a
        // failure result rather than a throw.
        ResultWrapper.Error(e)
    }
}
