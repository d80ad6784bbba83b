/*
 * Builds the combined FCF insurance result from an eligibility response by fetching FCF content
 * and, when a TG request is given, TG content concurrently in the caller's scope. Both fetches
 * start before either is awaited, so the two calls overlap. FCF content decides the outcome: its
 * failure makes the whole result an Error, while a failed or absent TG fetch only leaves
 * fcfTgContent null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcf
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.insuranceContentForFcfWithEligibility(
    tgContentRequest: InsuranceContentRequest?,
    service: DefaultInsuranceEligibilityService,
    insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper,
    fcfContentRequest: InsuranceContentRequest
): ResultWrapper<InsuranceEligibilityAndContentCombined> {
    // Launched before the TG fetch and awaited only after it starts, so both requests run in
    // parallel; fetchFcfContent catches exceptions, so await yields a ResultWrapper.
    val fcfContentDeferred = async {
        service.fetchFcfContent(fcfContentRequest)
    }
    // TG content is only fetched when a TG request is given
    val fcfTgContentDeferred = tgContentRequest?.let { tgContentRequest ->
        async {
            service.fetchFcfTgContent(tgContentRequest)
        }
    }
    val fcfContent = fcfContentDeferred.await()
    val fcfTgContent = fcfTgContentDeferred?.await()
    // Only the first mapped TG entry is kept; an empty list, a failed fetch or no request all give
    // null here.
    val fcfTgContentMapped = fcfTgContent?.takeIf { it.success }?.let {
        service.tgContentMapper.mapTo(
            it.asResult().data
        ).firstOrNull()
    }

    return if (fcfContent.success) {
        ResultWrapper.Result(
            InsuranceEligibilityAndContentCombined(
                irctcTg = null,
                assured = InsuranceEligibilityAndContentFcf(
                    insuranceEligibilityData = service.mapper.mapTo(insuranceEligibilityResponse),
                    insuranceContent = service.fcfContentMapper.mapTo(fcfContent.asResult().data),
                ),
                bkIn = null,
                optimizelyInsuranceKey = null,
                fcf = fcfTgContentMapped,
                twidOnFcfEligibility = insuranceEligibilityResponse.twidOnFcfEligibilityResponse?.let {
                    service.twidOnFcfEligibilityMapper.mapTo(
                        it
                    )
                }
            )
        )
    } else {
        // Passes on only the FCF failure cause; the eligibility data and any TG content already
        // fetched are dropped.
        ResultWrapper.Error(fcfContent.asError().cause)
    }
}
