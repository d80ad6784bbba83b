/*
 * Declares the suspending calls that fetch insurance eligibility, product content (FCF, Flex,
 * Assured, travel guarantee and content common to all), urgency nudges and user offers, with every
 * result returned inside a ResultWrapper. Eligibility-with-content calls come in two shapes: one
 * starts from an eligibility request, the other from an eligibility response the caller already
 * holds. Both shapes take separate content requests for the product and for travel guarantee. Only
 * the shape of the calls is fixed here; how they are served is left to the implementation.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.Content
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

public interface InsuranceEligibilityService {
    /**
     * Takes the FCF content request and the travel guarantee content request separately, and
     * returns both combined with eligibility in one result.
     */
    public suspend fun getInsuranceEligibilityForFcf(
        request: InsuranceEligibilityRequest,
        insuranceContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest
    ): ResultWrapper<InsuranceEligibilityAndContentCombined>

    /**
     * Same shape as the FCF call, with the Flex content request in place of the FCF one.
     */
    public suspend fun getInsuranceEligibilityForFlex(
        request: InsuranceEligibilityRequest,
        insuranceContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest
    ): ResultWrapper<InsuranceEligibilityAndContentCombined>

    public suspend fun getInsuranceContentForFcf(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<FcfContentsResult>

    public suspend fun getFlexInsuranceContent(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<FlexContentResult>

    public suspend fun getAssuredInsuranceContent(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<AssuredContentResult>

    /**
     * This is the only call whose wrapper is itself nullable, so callers must handle a null result
     * as well as whatever the wrapper carries.
     */
    public suspend fun getInsuranceContentForTG(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<TgContentResult>?

    public suspend fun getInsuranceContentForFcfWithEligibility(
        fcfContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest,
        insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper
    ): ResultWrapper<InsuranceEligibilityAndContentCombined>

    /**
     * Like the Flex eligibility call, but takes an eligibility response already in hand instead of
     * a request.
     */
    public suspend fun getInsuranceContentForFlexWithEligibility(
        flexContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest,
        insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper
    ): ResultWrapper<InsuranceEligibilityAndContentCombined>

    /**
     * Accepts any number of content requests, one per insurance type, alongside a single
     * eligibility request, and returns the filled combined model.
     */
    public suspend fun getInsuranceEligibilityAndContent(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        listOfInsuranceTypeWithContentRequest: List<InsuranceContentRequest>
    ): ResultWrapper<InsuranceEligibilityAndContentCombinedFilled>

    public suspend fun getInsuranceContentForAll(insuranceContentRequestForCommonContent: InsuranceContentRequestForCommonContent): ResultWrapper<Content>

    public suspend fun getInsuranceNudgeData(insuranceUrgencyNudgesRequest: InsuranceUrgencyNudgesRequest): ResultWrapper<InsuranceUrgencyNudgesResult>

    public suspend fun getUserOffers(request: UserOfferRequest): ResultWrapper<UserOfferResult>

    /**
     * Takes no input and returns ResultWrapper<Any>, so callers are promised no typed payload.
     */
    public suspend fun prepareUserContext(): ResultWrapper<Any>
}
