/*
 * Fetches TG content for Flex using the same getInsuranceContentForTg call and request fields as
 * fetchFcfTgContent, returning a ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DefaultInsuranceEligibilityService.fetchFlexTgContent(
    request: InsuranceContentRequest
): ResultWrapper<List<TgContentResponse>> {
    return try {
        contentService.getInsuranceContentForTg(
            contentVariant = request.contentVariant,
            insuranceType = request.insuranceType
        ).asResultWrapper()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception becomes an Error result, so a caller awaiting this alongside other
        // fetches gets a value rather than a throw.
        ResultWrapper.Error(e)
    }
}
