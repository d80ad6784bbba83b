/*
 * Requests flex insurance content for the request's content variant and insurance type. The
 * response is converted with asResultWrapper, and any thrown exception other than a coroutine
 * cancellation is turned into ResultWrapper.Error, so callers receive a wrapper value instead of
 * an exception.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

suspend fun DefaultInsuranceEligibilityService.fetchFlexContent(
    request: InsuranceContentRequest,
): ResultWrapper<List<FlexContentResponse>> {

    val insuranceContentResponseFlex: ResultWrapper<List<FlexContentResponse>> = try {
        contentService.getInsuranceContentForFLex(
            request.contentVariant,
            request.insuranceType
        ).asResultWrapper()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultWrapper.Error(e)
    }

    return insuranceContentResponseFlex

}
