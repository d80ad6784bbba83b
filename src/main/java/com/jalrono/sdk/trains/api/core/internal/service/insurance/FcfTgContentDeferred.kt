/*
 * Fetches TG content for the request's variant and insurance type as a ResultWrapper; the combined
 * FCF flow treats a failure here as missing TG content.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DefaultInsuranceEligibilityService.fetchFcfTgContent(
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
        // Other exceptions are returned as Error, so a failing TG call cannot cancel the FCF
        // content fetch running beside it.
        ResultWrapper.Error(e)
    }
}
