/*
 * Loads insurance eligibility and content for several insurance types in parallel, then flattens
 * the combined outcome into a model of filled values. The eligibility call starts first as an
 * async child. The per-type content requests are then merged into one common request, and if that
 * merge yields null the function returns an error early. Both results are awaited and mapped
 * through mapper and getInsuranceEligibilityAndContentCombinedResult. The filled model is built
 * only when both succeed; otherwise one error is returned, and the eligibility error takes
 * priority.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Get Insurance eligibility for the given insurance types
 *
 * @param listOfInsuranceTypeWithContentRequest : List of insurance request for the given types
 * @param insuranceEligibilityRequest : Insurance eligibility search params request
 * @return [ResultWrapper] that wraps success or failure of the operation
 */

internal suspend fun DefaultInsuranceEligibilityService.getInsuranceEligibilityAndContent(
    listOfInsuranceTypeWithContentRequest: List<InsuranceContentRequest>,
    insuranceEligibilityRequest: InsuranceEligibilityRequest,
): ResultWrapper<InsuranceEligibilityAndContentCombinedFilled> = coroutineScope {
    // Insurance Eligibility
    val filledValues: TgEligibilityAndContentFilled? = null
    // A thrown exception is caught and turned into an Error value, so await never throws here and
    // a failed eligibility call cannot cancel the parallel content call.
    val insuranceEligibilityDeferred = async {
        try {
            apiService.getInsuranceEligibility(
                insuranceEligibilityRequest,
            ).asResultWrapper()
        } catch (e: Exception) {
            ResultWrapper.Error<InsuranceEligbilityResponseListWrapper>(e)
        }
    }
    // Insurance Content
    val insuranceContentRequestForCommonContent = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(
        listOfInsuranceTypeWithContentRequest,
    )
    if (insuranceContentRequestForCommonContent == null) {
        // coroutineScope still waits for the eligibility child that is already running, so this
        // error comes back only after that request has finished.
        return@coroutineScope ResultWrapper.Error(Throwable("incorrect insurance content request"))
    }
    val allInsuranceContentResultDeferred = async {
        // The null case has already returned above, so this non-null assertion cannot fail.
        getInsuranceContentForAll(insuranceContentRequestForCommonContent!!)
    }

    val eligibilityResponse = insuranceEligibilityDeferred.await()
    // Both deferreds are already running, so the order of these awaits does not change the total
    // wait time.
    val insuranceContentResults = allInsuranceContentResultDeferred.await()

    // Proceed only when the two flows are successful
    return@coroutineScope if (eligibilityResponse.success && insuranceContentResults.success) {
        val insuranceEligibilityResponse =
            mapper.mapTo(eligibilityResponse.asResult().data)

        // The mapped eligibility list and the raw eligibility wrapper are both passed in.
        val insuranceEligibilityAndContentCombined =
            getInsuranceEligibilityAndContentCombinedResult(
                insuranceContentResultsList = insuranceContentResults,
                insuranceEligibilityResponseList = insuranceEligibilityResponse,
                insuranceEligibilityResultWrapperList = eligibilityResponse,
            )

        // A field stays null when its insurance section is missing from the combined result; for
        // Tg the fallback is filledValues, which is always null here, so a missing Tg section also
        // gives null.
        val combinedResultFilled = InsuranceEligibilityAndContentCombinedFilled(
            filledValuesFLexContent = insuranceEligibilityAndContentCombined.flex?.filledValuesFLexContent,
            filledValuesFcfContent = insuranceEligibilityAndContentCombined.fcf?.getFilledValuesFcfContent(),
            filledValuesAssuredContent = insuranceEligibilityAndContentCombined.assured?.filledValuesAssuredContent,
            filledValuesTgContent = insuranceEligibilityAndContentCombined.tg?.filledValuesTgContent
                ?: filledValues,
            twidOnFcfEligibility = insuranceEligibilityAndContentCombined.twidOnFcfEligibility,
            tgContentUnfilled = insuranceEligibilityAndContentCombined.tgContentUnfilled,
        )
        ResultWrapper.Result(combinedResultFilled)
    } else {
        // We have error.
        if (eligibilityResponse.success) {
            // Reaching this branch with successful eligibility means the content call is the one
            // that failed.
            val error = insuranceContentResults.asError()
            ResultWrapper.Error(cause = error.cause)
        } else {
            // The eligibility error is reported even when the content call also failed.
            val error = eligibilityResponse.asError()
            ResultWrapper.Error(cause = error.cause)
        }
    }
}
