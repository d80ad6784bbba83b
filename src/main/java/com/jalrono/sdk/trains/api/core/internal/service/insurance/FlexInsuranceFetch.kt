/*
 * Loads insurance eligibility and flex content at the same time in the caller's coroutine scope,
 * then merges them into one combined result. Both calls start as async children and are both
 * awaited before anything is decided. If both succeed and a travel guarantee content request was
 * given, that content is fetched next and paired with the eligibility premiums of that type.
 * Otherwise the result holds only the flex part.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlex
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentAndEligibility
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * tgContentRequest being null is what skips the travel guarantee step, while
 * insuranceContentRequest always drives the flex content call.
 */
internal class FlexInsuranceFetch(
    private val tgContentRequest: InsuranceContentRequest?,
    private val service: DefaultInsuranceEligibilityService,
    private val eligibilityRequest: InsuranceEligibilityRequest,
    private val insuranceContentRequest: InsuranceContentRequest
) {

    suspend fun invoke(scope: CoroutineScope): ResultWrapper<InsuranceEligibilityAndContentCombined> {
        val requestObj = eligibilityRequest
        // Exceptions from the eligibility call are caught inside the async block and returned as
        // ResultWrapper.Error, so the later await gets a value instead of rethrowing.
        val eligDeferred = scope.async {
            try {
                service.apiService.getInsuranceEligibility(
                    requestObj
                ).asResultWrapper()
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }
        }
        val flexDeferred =
            scope.async { flexContentDeferred(service, insuranceContentRequest) }
        // Both calls are already running, so awaiting eligibility first does not delay the flex
        // call.
        val eligResponse = eligDeferred.await()
        val flexResponse = flexDeferred.await()

        return if (eligResponse.success && flexResponse.success) {
            // without a tg content request only the flex data is returned
            if (tgContentRequest == null) return ResultWrapper.Result(
                data = InsuranceEligibilityAndContentCombined(
                    flex = InsuranceEligibilityAndContentFlex(
                        insuranceEligibilityData = service.mapper.mapTo(eligResponse.asResult().data),
                        insuranceContent = service.flexContentMapper.mapTo(flexResponse.asResult().data)
                    )
                )
            )

            // This call runs only after both earlier calls succeed, and it does not overlap with
            // them. A failure here, thrown or returned, never fails the whole result: it only
            // leaves the tg part and selectedTravelGuarantee null.
            val tgContentResponse = try {
                service.contentService.getInsuranceContentForTg(
                    tgContentRequest.contentVariant,
                    insuranceType = tgContentRequest.insuranceType
                ).asResultWrapper()
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }

            // The premium types are uppercased before comparing, so "travel_guarantee" matches.
            // For example, premiums of types travel_guarantee and FLEX keep only the first. If
            // nothing matches, or the response data is null, the list is null and no tg part is
            // built.
            val tgEligibilityList =
                eligResponse.asResult().data?.run {
                    val eligList = this.insurancePremiums.filter {
                        it.insuranceType.uppercase() == "TRAVEL_GUARANTEE"
                    }
                    InsuranceEligbilityResponseListWrapper(eligList)
                        .takeIf {
                            it.insurancePremiums.isNotEmpty()
                        }
                }.let {
                    if (it != null) {
                        service.mapper.mapTo(it)
                    } else {
                        null
                    }
                }
            val eligibility = service.mapper.mapTo(eligResponse.asResult().data)
            val flexData = service.flexContentMapper.mapTo(flexResponse.asResult().data)
            // This is null when the tg call failed or returned no data. The mapper only sees
            // non-null data.
            val tgContent = tgContentResponse.let {
                if (it.success) {
                    it.asResult().data
                } else {
                    null
                }
            }.let {
                if (it != null) {
                    service.tgContentMapper.mapTo(it)
                } else {
                    null
                }
            }

            ResultWrapper.Result(
                data = InsuranceEligibilityAndContentCombined(
                    flex = InsuranceEligibilityAndContentFlex(
                        insuranceEligibilityData = eligibility,
                        insuranceContent = flexData
                    ),
                    tg = if (tgContent != null && tgEligibilityList != null) {
                        // The tg part needs both mapped content and a non-empty eligibility list.
                        // selectedTravelGuarantee comes from the first content entry alone, so it
                        // can be set even when the tg part is null.
                        TgContentAndEligibility(
                            tgEligibilityData = tgEligibilityList,
                            tgContentResults = tgContent
                        )
                    } else {
                        null
                    },
                    selectedTravelGuarantee = tgContent?.firstOrNull()
                )
            )
        } else {
            ResultWrapper.Error(
                if (!eligResponse.success) eligResponse.asError().cause else flexResponse.asError().cause
            )
        }
    }

}
