/*
 * Fetches Flex insurance content for the request's variant and insurance type through
 * getInsuranceContentForFLex, returning the list wrapped in a ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

internal suspend fun DefaultInsuranceEligibilityService.fetchFlexContent(
    request: InsuranceContentRequest
): ResultWrapper<List<FlexContentResponse>> {
    return try {
        contentService.getInsuranceContentForFLex(
            contentVariant = request.contentVariant,
            insuranceType = request.insuranceType
        ).asResultWrapper()
    } catch (e: Exception) {
        // Exceptions are turned into an Error value, so callers check success instead of catching.
        ResultWrapper.Error(e)
    }
}
