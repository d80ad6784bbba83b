/*
 * Fetches a traveller's insurance eligibility and the display content for each insurance product:
 * flex, free cancellation (FCF), travel guarantee (TG) and assured. Raw responses pass through
 * injected mappers and are merged into combined result models. Eligibility is always requested
 * first, and content is fetched only once it succeeds. In the single-product flows, the product's
 * content and the TG content are fetched concurrently. Every network call is wrapped so that
 * thrown exceptions other than a coroutine cancellation become ResultWrapper.Error, and callers
 * branch only on success. A Content holder collects the mapped lists per product, and
 * getInsuranceEligibilityAndContentCombinedResult turns it into the combined model, where a null
 * product list means the product is absent.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.InsuranceEligibilityService
import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.CommonContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceContentApiService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceEligibilityApiService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceUrgencyNudgesResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredEnum
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FcfContentsResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FreeCancellationEnum
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssured
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombined
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcf
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlex
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentAndEligibility
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TwidOnFcfEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

import java.util.Locale

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each content mapper turns a whole list of raw responses into a list of results, and a single
 * result is then chosen from that list. The mapper field turns the eligibility wrapper into one
 * list of eligibility results, and that same list is attached to every product in a combined
 * result.
 */
class DefaultInsuranceEligibilityService(
    val apiService: InsuranceEligibilityApiService,
    val contentService: InsuranceContentApiService,
    val mapper: Mapper<InsuranceEligbilityResponseListWrapper, List<InsuranceEligibilityResult>>,
    val flexContentMapper: Mapper<List<FlexContentResponse>, List<FlexContentResult>>,
    val fcfContentMapper: Mapper<List<FcfContentsResponse>, List<FcfContentsResult>>,
    val tgContentMapper: Mapper<List<TgContentResponse>, List<TgContentResult>>,
    val assuredContentMapper: Mapper<List<AssuredContentResponse>, List<AssuredContentResult>>,
    val offersMapper: Mapper<UserOfferResponse, UserOfferResult>,
    val twidOnFcfEligibilityMapper: Mapper<TwidOnFcfEligibilityResponse, TwidOnFcfEligibilityResult>,
    val insuranceUrgencyNudgesResponseMapper: Mapper<InsuranceUrgencyNudgesResponse, InsuranceUrgencyNudgesResult>,
    val json: Json,
) : InsuranceEligibilityService {

    /**
     * Fetches eligibility and content in two stages. If eligibility fails, the cause is returned
     * as-is and no content request is made. On success, the raw eligibility wrapper goes to
     * getInsuranceContentForFlexWithEligibility, so the flex content and TG content calls run only
     * after eligibility is known.
     */
    override suspend fun getInsuranceEligibilityForFlex(
        request: InsuranceEligibilityRequest,
        insuranceContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest
    ): ResultWrapper<InsuranceEligibilityAndContentCombined> = coroutineScope {
        val eligibility = getInsuranceEligibility(request)
        if (eligibility.success) {
            getInsuranceContentForFlexWithEligibility(
                insuranceContentRequest,
                tgContentRequest,
                eligibility.asResult().data
            )
        } else {
            ResultWrapper.Error(eligibility.asError().cause)
        }
    }

    /**
     * Follows the same two-stage order as the flex flow, but continues into
     * getInsuranceContentForFcfWithEligibility so that FCF content is paired with TG content.
     */
    override suspend fun getInsuranceEligibilityForFcf(
        request: InsuranceEligibilityRequest,
        insuranceContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest
    ): ResultWrapper<InsuranceEligibilityAndContentCombined> = coroutineScope {
        val eligibility = getInsuranceEligibility(request)
        if (eligibility.success) {
            getInsuranceContentForFcfWithEligibility(
                insuranceContentRequest,
                tgContentRequest,
                eligibility.asResult().data
            )
        } else {
            ResultWrapper.Error(eligibility.asError().cause)
        }
    }

    override suspend fun getInsuranceEligibilityAndContent(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        listOfInsuranceTypeWithContentRequest: List<InsuranceContentRequest>
    ): ResultWrapper<InsuranceEligibilityAndContentCombinedFilled> = coroutineScope {
        // Eligibility gates the whole call: on failure it returns early, and none of the content
        // requests are sent.
        val eligibility = getInsuranceEligibility(insuranceEligibilityRequest)
        if (!eligibility.success) {
            return@coroutineScope ResultWrapper.Error(eligibility.asError().cause)
        }
        // Collect the content of every requested insurance type; failed lookups are skipped
        var content = Content(null, null, null, null)
        // Requests are handled one after another, not concurrently, and each product list grows by
        // appending. For example, requests [FLEX, fcf, Flex] that all succeed give flex two
        // entries and fcf one. A failed lookup is skipped silently, so a product stays null only
        // if none of its requests succeeded.
        for (contentRequest in listOfInsuranceTypeWithContentRequest) {
            // The type is upper-cased with Locale.ROOT so matching ignores letter case. The enum
            // values are compared against this upper-cased string, so they match only when they
            // are themselves upper case. A null or unrecognised type matches no branch and is
            // ignored.
            when (contentRequest.insuranceType?.uppercase(Locale.ROOT)) {
                "FLEX" -> {
                    val result = getFlexInsuranceContent(contentRequest)
                    if (result.success) {
                        // orEmpty lets the first successful result start a fresh list from null,
                        // and later results are appended to it.
                        content = content.copy(flex = content.flex.orEmpty() + result.asResult().data)
                    }
                }
                "TRAVEL_GUARANTEE" -> {
                    val result = getInsuranceContentForTG(contentRequest)
                    if (result.success) {
                        content = content.copy(tg = content.tg.orEmpty() + result.asResult().data)
                    }
                }
                FreeCancellationEnum.FCF.value, FreeCancellationEnum.FCFMAX.value -> {
                    val result = getInsuranceContentForFcf(contentRequest)
                    if (result.success) {
                        content = content.copy(fcf = content.fcf.orEmpty() + result.asResult().data)
                    }
                }
                AssuredEnum.ASSURED.value, AssuredEnum.ASSURED_MAX.value -> {
                    val result = getAssuredInsuranceContent(contentRequest)
                    if (result.success) {
                        content = content.copy(assured = content.assured.orEmpty() + result.asResult().data)
                    }
                }
            }
        }
        // This always produces a Result, even when every content lookup failed. In that case all
        // product entries are null, and only the TWID-on-FCF part, which comes from eligibility,
        // can be filled.
        val combined = getInsuranceEligibilityAndContentCombinedResult(
            ResultWrapper.Result(content),
            mapper.mapTo(eligibility.asResult().data),
            eligibility
        )
        ResultWrapper.Result(
            InsuranceEligibilityAndContentCombinedFilled(
                flexContentFilled = combined.flex?.getFilledValuesFLexContent(),
                fcfContentFilled = combined.fcf?.getFilledValuesFcfContent(),
                assuredContentFilled = combined.assured?.getFilledValuesAssuredContent(),
                tgContentFilled = combined.tg?.filledValuesTgContent,
                twidOnFcfEligibility = combined.twidOnFcfEligibility,
                tgContentUnFilled = combined.tgContentUnfilled,
            )
        )
    }

    override suspend fun getInsuranceContentForFlexWithEligibility(
        flexContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest,
        insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper
    ): ResultWrapper<InsuranceEligibilityAndContentCombined> = coroutineScope {
        // Both requests start at once inside this coroutineScope and are awaited before either
        // result is inspected. The total wait is therefore roughly the slower of the two calls,
        // not their sum.
        val flexContent = async { getFlexInsuranceContent(flexContentRequest) }
        val tgContent = async { getInsuranceContentForTG(tgContentRequest) }
        val flexResult = flexContent.await()
        val tgResult = tgContent.await()
        // Only the flex result decides the outcome. A failed TG lookup just leaves tg null, but a
        // failed flex lookup fails the whole call with the flex cause.
        if (flexResult.success) {
            val content = Content(
                listOf(flexResult.asResult().data),
                null,
                if (tgResult.success) listOf(tgResult.asResult().data) else null,
                null
            )
            ResultWrapper.Result(
                getInsuranceEligibilityAndContentCombinedResult(
                    ResultWrapper.Result(content),
                    mapper.mapTo(insuranceEligibilityResponse),
                    ResultWrapper.Result(insuranceEligibilityResponse)
                )
            )
        } else {
            ResultWrapper.Error(flexResult.asError().cause)
        }
    }

    override suspend fun getInsuranceContentForFcfWithEligibility(
        fcfContentRequest: InsuranceContentRequest,
        tgContentRequest: InsuranceContentRequest,
        insuranceEligibilityResponse: InsuranceEligbilityResponseListWrapper
    ): ResultWrapper<InsuranceEligibilityAndContentCombined> = coroutineScope {
        // Works the same way as the flex variant: FCF and TG content load concurrently, both are
        // awaited, and only FCF failure turns the result into an Error.
        val fcfContent = async { getInsuranceContentForFcf(fcfContentRequest) }
        val tgContent = async { getInsuranceContentForTG(tgContentRequest) }
        val fcfResult = fcfContent.await()
        val tgResult = tgContent.await()
        if (fcfResult.success) {
            val content = Content(
                null,
                listOf(fcfResult.asResult().data),
                if (tgResult.success) listOf(tgResult.asResult().data) else null,
                null
            )
            ResultWrapper.Result(
                getInsuranceEligibilityAndContentCombinedResult(
                    ResultWrapper.Result(content),
                    mapper.mapTo(insuranceEligibilityResponse),
                    ResultWrapper.Result(insuranceEligibilityResponse)
                )
            )
        } else {
            ResultWrapper.Error(fcfResult.asError().cause)
        }
    }

    /**
     * Converts an exception thrown by the API call, other than a cancellation, into an Error.
     * Callers can then rely on checking success instead of catching exceptions.
     */
    private suspend fun getInsuranceEligibility(
        request: InsuranceEligibilityRequest
    ): ResultWrapper<InsuranceEligbilityResponseListWrapper> {
        return try {
            apiService.getInsuranceEligibility(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
    }

    /**
     * Callers pass only Result wrappers, because asResult is called on both wrappers
     * unconditionally. Each product that has content is paired with the same shared eligibility
     * list, and a null content list yields a null product entry.
     */
    fun getInsuranceEligibilityAndContentCombinedResult(
        contentResult: ResultWrapper<Content>,
        eligibilityResult: List<InsuranceEligibilityResult>,
        insuranceEligibilityResult: ResultWrapper<InsuranceEligbilityResponseListWrapper>
    ): InsuranceEligibilityAndContentCombined {
        val flex = contentResult.asResult().data.flex?.let {
            InsuranceEligibilityAndContentFlex(eligibilityResult, it)
        }
        val fcf = contentResult.asResult().data.fcf?.let {
            InsuranceEligibilityAndContentFcf(eligibilityResult, it)
        }
        // TWID-on-FCF eligibility comes only from the eligibility response, not from content, so
        // it is filled even when no content was found. It is null when the response does not carry
        // it.
        val twidOnFcfEligibility = insuranceEligibilityResult.asResult().data.twidOnFcfEligibilityResponse?.let {
            twidOnFcfEligibilityMapper.mapTo(it)
        }
        val assured = contentResult.asResult().data.assured?.let {
            InsuranceEligibilityAndContentAssured(eligibilityResult, it)
        }
        val tg = contentResult.asResult().data.tg?.let {
            TgContentAndEligibility(eligibilityResult, it)
        }
        // tgContent exposes the first TG entry on its own. For a TG list [A, B] it is A, and it is
        // null when tg is null or empty.
        val tgContent = contentResult.asResult().data.tg?.firstOrNull()
        return InsuranceEligibilityAndContentCombined(flex, fcf, tg, assured, tgContent, twidOnFcfEligibility)
    }

    /**
     * Fetches content for several insurance types and variants in one request, then splits the
     * mixed response into per-product lists through convertResponseToContent.
     */
    override suspend fun getInsuranceContentForAll(insuranceContentRequestForCommonContent: InsuranceContentRequestForCommonContent): ResultWrapper<Content> {
        val list = try {
            contentService.getInsuranceContent(
                insuranceType = insuranceContentRequestForCommonContent.combinedInsuranceTypes,
                contentVariant = insuranceContentRequestForCommonContent.combinedContentVariants
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            ResultWrapper.Result(
                convertResponseToContent(
                    list.asResult().data
                )
            )
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Groups the entries by insurance type, decodes each entry's raw JSON into that type's content
     * model, and maps each non-empty group as one batch. Entries with an unrecognised type are
     * dropped. A decoding failure throws from here, because the try in getInsuranceContentForAll
     * covers only the network call.
     */
    private fun convertResponseToContent(data: List<CommonContentResponse>): Content {
        var content = Content(null, null, null, null)
        val flexList = ArrayList<FlexContentResponse>()
        val tgList = ArrayList<TgContentResponse>()
        val fcfList = ArrayList<FcfContentsResponse>()
        val assuredList = ArrayList<AssuredContentResponse>()
        // ignoreUnknownKeys lets content JSON carry extra fields without failing the decode.
        // Missing required fields still cause an exception.
        val contentJson = Json { ignoreUnknownKeys = true }
        // Each entry carries its content as raw JSON, decoded according to its insurance type
        for (response in data) {
            val insuranceType = response.insuranceType
            val insurancePlanName = response.insurancePlanName
            val responseContent: JsonObject = response.content
            // Matching uses the upper-cased type, but the response object is rebuilt with the
            // original insuranceType string. For example, "flex" is routed to the flex branch and
            // keeps "flex" as its type.
            when (response.insuranceType.uppercase(Locale.ROOT)) {
                "FLEX" -> {
                    val flexContent = contentJson.decodeFromString(
                        FlexContentResponse.FlexContent.serializer(),
                        responseContent.toString()
                    )
                    flexList.add(FlexContentResponse(insuranceType, insurancePlanName, flexContent))
                }
                "TRAVEL_GUARANTEE" -> {
                    val tgContent = contentJson.decodeFromString(
                        TgContentResponse.TgContent.serializer(),
                        responseContent.toString()
                    )
                    tgList.add(TgContentResponse(insuranceType, insurancePlanName, tgContent))
                }
                FreeCancellationEnum.FCF.value, FreeCancellationEnum.FCFMAX.value -> {
                    val fcfContent = contentJson.decodeFromString(
                        FcfContentsResponse.FcfContent.serializer(),
                        responseContent.toString()
                    )
                    fcfList.add(FcfContentsResponse(insuranceType, insurancePlanName, fcfContent))
                }
                AssuredEnum.ASSURED.value, AssuredEnum.ASSURED_MAX.value -> {
                    val assuredContent = contentJson.decodeFromString(
                        AssuredContentResponse.AssuredContent.serializer(),
                        responseContent.toString()
                    )
                    assuredList.add(AssuredContentResponse(insuranceType, insurancePlanName, assuredContent))
                }
            }
        }
        // Mappers run only on non-empty groups, so a type with no entries stays null rather than
        // becoming an empty list. This matches the null-means-absent rule in the combiner.
        if (flexList.isNotEmpty()) {
            content = content.copy(flex = flexContentMapper.mapTo(flexList))
        }
        if (tgList.isNotEmpty()) {
            content = content.copy(tg = tgContentMapper.mapTo(tgList))
        }
        if (assuredList.isNotEmpty()) {
            content = content.copy(assured = assuredContentMapper.mapTo(assuredList))
        }
        if (fcfList.isNotEmpty()) {
            content = content.copy(fcf = fcfContentMapper.mapTo(fcfList))
        }
        return content
    }


    /**
     * Assured content is matched on both insurance type and plan name, using exact equality. For
     * example, two ASSURED entries with different plans are told apart by planName, and a null
     * planName matches only an entry whose plan name is null.
     */
    private fun getInsuranceContentFromResponse(
        insuranceContentRequest: InsuranceContentRequest,
        assuredContentResult: List<AssuredContentResult>,
    ): AssuredContentResult? {
        return assuredContentResult.firstOrNull { it.insuranceType == insuranceContentRequest.insuranceType && it.insurancePlanName == insuranceContentRequest.planName }
    }

    /**
     * Fetches all assured content for the requested variant and type, maps the whole list, and
     * keeps only the entry matching the request. A successful call with no matching entry still
     * returns Error("No content found").
     */
    override suspend fun getAssuredInsuranceContent(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<AssuredContentResult> {
        val list = try {
            contentService.getInsuranceContentForAssured(
                insuranceContentRequest.contentVariant,
                insuranceContentRequest.insuranceType
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            val result =
                getInsuranceContentFromResponse(
                    insuranceContentRequest = insuranceContentRequest,
                    assuredContentMapper.mapTo(list.asResult().data)
                )
            if (result != null) {
                ResultWrapper.Result(result)
            } else {
                ResultWrapper.Error(Exception("No content found"))
            }
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Uses the same fetch, map and select sequence as the assured lookup. The selection, however,
     * matches on insurance type alone, so the first FCF entry of that type wins whatever its plan.
     */
    override suspend fun getInsuranceContentForFcf(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<FcfContentsResult> {
        val list = try {
            contentService.getInsuranceContentForFcf(
                insuranceContentRequest.contentVariant,
                insuranceContentRequest.insuranceType
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            val result =
                getFcfContentFromResponse(
                    insuranceContentRequest = insuranceContentRequest,
                    fcfContentMapper.mapTo(list.asResult().data)
                )
            if (result != null) {
                ResultWrapper.Result(result)
            } else {
                ResultWrapper.Error(Exception("No content found"))
            }
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Uses the same fetch, map and select sequence for travel guarantee. This is the lookup run
     * concurrently with flex or FCF content in the single-product flows.
     */
    override suspend fun getInsuranceContentForTG(insuranceContentRequest: InsuranceContentRequest): ResultWrapper<TgContentResult> {
        val list = try {
            contentService.getInsuranceContentForTg(
                insuranceContentRequest.contentVariant,
                insuranceContentRequest.insuranceType
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            val result =
                getTGContentFromResponse(
                    insuranceContentRequest = insuranceContentRequest,
                    tgContentMapper.mapTo(list.asResult().data)
                )
            if (result != null) {
                ResultWrapper.Result(result)
            } else {
                ResultWrapper.Error(Exception("No content found"))
            }
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Matching is exact and case-sensitive, unlike the upper-cased dispatch elsewhere. A request
     * typed "travel_guarantee" will not match a result typed "TRAVEL_GUARANTEE", and the caller
     * then gets "No content found".
     */
    private fun getTGContentFromResponse(
        insuranceContentRequest: InsuranceContentRequest,
        tgContentsResult: List<TgContentResult>
    ): TgContentResult? {
        return tgContentsResult.firstOrNull { it.insuranceType == insuranceContentRequest.insuranceType }
    }


    /**
     * Returns the first result whose insuranceType equals the request's type. Any later entries of
     * the same type are ignored.
     */
    private fun getFcfContentFromResponse(
        insuranceContentRequest: InsuranceContentRequest,
        fcfContentsResult: List<FcfContentsResult>
    ): FcfContentsResult? {
        return fcfContentsResult.firstOrNull { it.insuranceType == insuranceContentRequest.insuranceType }
    }

    /**
     * Takes the first flex result whose type equals the request's type exactly. A null result here
     * becomes the "No content found" error in getFlexInsuranceContent.
     */
    private fun getFlexContentFromResponse(
        insuranceContentRequest: InsuranceContentRequest,
        flexContentResult: List<FlexContentResult>
    ): FlexContentResult? {
        return flexContentResult.firstOrNull { it.insuranceType == insuranceContentRequest.insuranceType }
    }

    /**
     * Its success or failure decides the outcome of the flex flows, while a TG failure alongside
     * it is tolerated.
     */
    override suspend fun getFlexInsuranceContent(
        insuranceContentRequest: InsuranceContentRequest
    ): ResultWrapper<FlexContentResult> {
        val list = try {
            contentService.getInsuranceContentForFLex(
                insuranceContentRequest.contentVariant,
                insuranceContentRequest.insuranceType
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            val result =
                getFlexContentFromResponse(
                    insuranceContentRequest = insuranceContentRequest,
                    flexContentMapper.mapTo(list.asResult().data)
                )
            if (result != null) {
                ResultWrapper.Result(result)
            } else {
                ResultWrapper.Error(Exception("No content found"))
            }
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }


    /**
     * Requests travel guarantee offers using the request's prebooking info. On success the whole
     * response is mapped with no selection step, and on failure the cause is passed through.
     */
    override suspend fun getUserOffers(request: UserOfferRequest): ResultWrapper<UserOfferResult> {
        val list = try {
            apiService.getTravelGuaranteeOffers(
                request.insurancePrebookingInfo
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            ResultWrapper.Result(offersMapper.mapTo(list.asResult().data))
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Passes the response payload through unmapped as Any. Callers therefore learn only whether
     * the call succeeded, unless they know the payload's type.
     */
    override suspend fun prepareUserContext(): ResultWrapper<Any> {
        val list = try {
            apiService.prepareUserContext().asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (list.success) {
            ResultWrapper.Result(list.asResult().data)
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }

    /**
     * Sends the request's query parameter map as-is. The coroutineScope starts no child coroutines
     * here, so the call runs sequentially like the other single-call methods.
     */
    override suspend fun getInsuranceNudgeData(insuranceUrgencyNudgesRequest: InsuranceUrgencyNudgesRequest): ResultWrapper<InsuranceUrgencyNudgesResult> = coroutineScope {
        val list = try {
            apiService.getInsuranceUrgencyNudgesData(
                insuranceUrgencyNudgesRequest.getQueryParamMap()
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        if (list.success) {
            ResultWrapper.Result(insuranceUrgencyNudgesResponseMapper.mapTo(list.asResult().data))
        } else {
            ResultWrapper.Error(list.asError().cause)
        }
    }
}
