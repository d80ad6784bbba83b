/*
 * Fetches flex insurance content and, when a Tg request is given, Tg content at the same time,
 * then joins them with an eligibility response the caller already has into one combined result.
 * Both fetches run as async children of a coroutineScope, so the function returns only after both
 * have finished. A failed or skipped Tg fetch only leaves the Tg slot null, while a failed flex
 * fetch turns the whole result into an error.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlex
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun DefaultInsuranceEligibilityService.getInsuranceContentForFlexWithEligibility(
    tgContentRequest: InsuranceContentRequest?,
    insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper,
    flexContentRequest: InsuranceContentRequest,
): ResultWrapper<InsuranceEligibilityAndContentCombined> = coroutineScope {

    val flexContentDeferred = async { loadFlexContent(flexContentRequest) }
    // Tg content is only fetched when a request for it was given
    val tgContentDeferred = tgContentRequest?.let { async { loadTgContent(it) } }

    // Awaiting flex first does not make the calls run one after the other, because both deferreds
    // were started above.
    val flexContentResponseWrapper = flexContentDeferred.await()
    // This is null when no Tg request was given, and that case is handled the same way as a failed
    // Tg fetch.
    val tgContentResponseWrapper = tgContentDeferred?.await()

    var tgContentResponse: TgContentResult? = null

    if (tgContentResponseWrapper?.success == true) {
        val response = tgContentResponseWrapper.asResult().data
        val tgContent = tgContentMapper.mapTo(response)
        // Only the first mapped Tg entry is kept, and an empty mapped list leaves the slot null.
        tgContentResponse = tgContent.firstOrNull()
    }
    // Proceed only when the flex content call is successful
    if (flexContentResponseWrapper.success) {
        /*
         * Combine the three responses to give InsuranceEligibilityAndContentCombined
         */
        val flexEligibilityContent = InsuranceEligibilityAndContentFlex(
            mapper.mapTo(insuranceEligibilityResponse),
            flexContentMapper.mapTo(flexContentResponseWrapper.asResult().data),
        )
        // The three middle arguments stay null, so only the flex part and the optional Tg content
        // are filled.
        return@coroutineScope ResultWrapper.Result(
            data = InsuranceEligibilityAndContentCombined(
                flexEligibilityContent,
                null,
                null,
                null,
                tgContentResponse,
            ),
        )
    } else {
        // We have error.
        val error = flexContentResponseWrapper.asError()
        // Only the flex failure's cause is passed on, and a successful Tg result is dropped.
        return@coroutineScope ResultWrapper.Error(cause = error.cause)
    }
}
