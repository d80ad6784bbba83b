/*
 * Fetches FCF insurance eligibility and FCF content at the same time, then merges them into one
 * InsuranceEligibilityAndContentCombined. When a travel guarantee (TG) content request is also
 * given, it fetches TG content afterwards and adds the TG parts. Those parts are TG eligibility
 * entries filtered from the same eligibility response, plus the TG dialog detail. A failure of
 * either parallel call fails the whole result. A TG content failure only leaves the TG parts null.
 * All mapping goes through the service's mapper, fcfContentMapper, tgContentMapper and
 * twidOnFcfEligibilityMapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcf
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentAndEligibility
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DefaultInsuranceEligibilityService.getInsuranceEligibilityForFcf(
    tgContentRequest: InsuranceContentRequest?,
    request: InsuranceEligibilityRequest,
    insuranceContentRequest: InsuranceContentRequest,
): ResultWrapper<InsuranceEligibilityAndContentCombined> {

    return coroutineScope {

        // These are only set in the TG branch. They stay null when TG content fails or no TG
        // premium is found.
        var tgContentAndEligibility : TgContentAndEligibility? = null
        var travelGuaranteeDialogDetail : TgContentResult? = null

        // The exception is caught inside async so it comes back as an Error value. Otherwise it
        // would cancel the coroutineScope and the sibling content request.
        val insuranceEligibilityDeferred = async {
            try {
                apiService.getInsuranceEligibility(request).asResultWrapper()
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }
        }

        val insuranceContentDeferredFcf = async {

            try {
                contentService.getInsuranceContentForFcf(
                    insuranceContentRequest.contentVariant,
                    insuranceContentRequest.insuranceType
                ).asResultWrapper()
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }
        }

        // Both requests are awaited before either result is checked, so neither is left running
        // when the scope returns.
        val insuranceEligbilityResponseListWrapperResult = insuranceEligibilityDeferred.await()
        val insuranceContentResponseFcfResult = insuranceContentDeferredFcf.await()

        // Mapping only happens when both calls succeeded. Every asResult() below relies on this
        // check.
        if (insuranceEligbilityResponseListWrapperResult.success && insuranceContentResponseFcfResult.success) {

            // Without a TG content request only the FCF eligibility and content are returned
            if(tgContentRequest == null){

                val insuranceEligibilityAndContentFcf =  InsuranceEligibilityAndContentFcf(
                    mapper.mapTo(insuranceEligbilityResponseListWrapperResult.asResult().data),
                    fcfContentMapper.mapTo(insuranceContentResponseFcfResult.asResult().data)
                )
                // This is null when the response carries no twidOnFcfEligibilityResponse.
                val twidOnFcfEligibilityResult =  insuranceEligbilityResponseListWrapperResult.asResult().data.twidOnFcfEligibilityResponse?.let {
                    twidOnFcfEligibilityMapper.mapTo(it)
                }

                // return@coroutineScope leaves the lambda early. The TG content and dialog slots
                // are passed as null.
                return@coroutineScope ResultWrapper.Result(
                    InsuranceEligibilityAndContentCombined(
                        null,
                        insuranceEligibilityAndContentFcf,
                        null,
                        null,
                        null,
                        twidOnFcfEligibilityResult
                    )
                )
            }


            // This runs only after the parallel pair, and only with a non-null tgContentRequest. A
            // failure here becomes an Error that merely drops the TG parts.
            val insuranceContentResponseTravelGuarantee =  try {
                contentService.getInsuranceContentForTg(
                    tgContentRequest.contentVariant,
                    tgContentRequest.insuranceType
                ).asResultWrapper()
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }


            val eligibiltyResponseTg = mutableListOf<InsuranceEligibilityResponse>()
            insuranceEligbilityResponseListWrapperResult.asResult().data.insurancePremiums.forEach {
                // The comparison is case-insensitive through uppercase(), so "travel_guarantee"
                // and "Travel_Guarantee" both match.
                if(it.insuranceType.uppercase() == "TRAVEL_GUARANTEE"){
                    eligibiltyResponseTg.add(it)
                }
            }

            val tgResponseWrapper = InsuranceEligbilityResponseListWrapper(eligibiltyResponseTg)

            // TG eligibility is mapped only when at least one TG premium exists. An empty list
            // yields null, so tgContentAndEligibility is not built.
            val insuranceEligbilityResponseListWrapperResposeTg = if (eligibiltyResponseTg.isNotEmpty()) mapper.mapTo(
                tgResponseWrapper
            ) else null

            // FCF eligibility is mapped from the full, unfiltered premium list, which still
            // includes any TG entries.
            val insuranceEligbilityResponseListWrapperResposeFcf = mapper.mapTo(insuranceEligbilityResponseListWrapperResult.asResult().data)
            val insuranceContentResponseFcf =  fcfContentMapper.mapTo(insuranceContentResponseFcfResult.asResult().data)

            val insuranceContentResponseTg = if (insuranceContentResponseTravelGuarantee.success) tgContentMapper.mapTo(
                insuranceContentResponseTravelGuarantee.asResult().data
            ) else null

            val twidOnFcfEligibilityResult =  insuranceEligbilityResponseListWrapperResult.asResult().data.twidOnFcfEligibilityResponse?.let {
                twidOnFcfEligibilityMapper.mapTo(it)
            }

            val insuranceEligibilityAndContentFcf =  InsuranceEligibilityAndContentFcf(
                insuranceEligbilityResponseListWrapperResposeFcf,
                insuranceContentResponseFcf
            )

            // The pair is built only when both TG content and TG eligibility are present.
            if (insuranceContentResponseTg != null && insuranceEligbilityResponseListWrapperResposeTg!=null) {
                tgContentAndEligibility = TgContentAndEligibility(
                    insuranceEligbilityResponseListWrapperResposeTg,
                    insuranceContentResponseTg
                )
            }
            // The dialog detail needs only TG content and does not depend on TG eligibility. An
            // empty content list gives null.
            if(insuranceContentResponseTg != null){
                travelGuaranteeDialogDetail = insuranceContentResponseTg.firstOrNull()
            }
            ResultWrapper.Result(
                InsuranceEligibilityAndContentCombined(
                    null,
                    insuranceEligibilityAndContentFcf,
                    tgContentAndEligibility,
                    null,
                    travelGuaranteeDialogDetail,
                    twidOnFcfEligibilityResult
                )
            )
        } else if (insuranceEligbilityResponseListWrapperResult.success && !insuranceContentResponseFcfResult.success) {
            // Eligibility succeeded but FCF content failed, so the content call's cause is
            // reported.
            ResultWrapper.Error(insuranceContentResponseFcfResult.asError().cause)
        } else {
            // This covers eligibility failure whether or not content also failed, so the
            // eligibility error takes precedence.
            ResultWrapper.Error(insuranceEligbilityResponseListWrapperResult.asError().cause)
        }
    }
}
