/*
 * Fetches alternate train options through two API services and maps the responses into public
 * result models with injected mappers. All three methods follow the same path. Each one turns the
 * request into a map, calls the API and wraps the response with asResultWrapper. A thrown
 * exception other than a coroutine cancellation becomes ResultWrapper.Error instead. On success
 * the data goes through the matching mapper. On failure only the cause is carried into a new Error
 * typed for the public result. Both same-train calls use one API service but separate mappers for
 * their distinct response models.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain

import com.jalrono.sdk.trains.api.core.api.service.multitrain.AlternateTrainService
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainRequest
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.MultiTrainApiService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.SameTrainAlternateApiService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponseNew
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultAlternateTrainService(
    private val apiService: MultiTrainApiService,
    private val sameTrainAlternateService: SameTrainAlternateApiService,
    private val mapper: Mapper<MultiTrainResponse, MultiTrainListingResult>,
    private val sameTrainAlternateMapper: Mapper<SameTrainAlternateResponse, SameTrainAlternateResult>,
    private val sameTrainAlternateMapperV2: Mapper<SameTrainAlternateResponseNew, SameTrainAlternateResultNew>
) : AlternateTrainService {

    override suspend fun getMultiTrainList(request: MultiTrainRequest): ResultWrapper<MultiTrainListingResult> {
        // Any failure during the call is wrapped as an error result; a cancellation propagates.
        val result = try {
            // The request goes out as the map built by toMap, not as a typed object.
            apiService.getMultiTrainList(request.toMap()).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        // success picks the branch, so asResult is only called when the wrapper holds data and
        // asError only when it holds a failure.
        return if (result.success) {
            // mapTo runs outside the try, so an exception thrown while mapping reaches the caller
            // instead of becoming an Error.
            ResultWrapper.Result(mapper.mapTo(result.asResult().data))
        } else {
            // A new Error is built because the return type is the mapped result, not the raw
            // response. The original cause is passed through unchanged.
            ResultWrapper.Error(result.asError().cause)
        }
    }

    override suspend fun getSameTrainAlternate(requestBody: SameTrainAlternateRequestBody): ResultWrapper<SameTrainAlternateResult> {
        val result = try {
            // This uses the first-version same-train endpoint, whose response is mapped into
            // SameTrainAlternateResult.
            sameTrainAlternateService.getSameTrainAlternate(requestBody.toMap()).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (result.success) {
            ResultWrapper.Result(sameTrainAlternateMapper.mapTo(result.asResult().data))
        } else {
            ResultWrapper.Error(result.asError().cause)
        }
    }

    override suspend fun getSameTrainAlternateV2(requestBody: SameTrainAlternateRequestBody): ResultWrapper<SameTrainAlternateResultNew> {
        val result = try {
            // This is the same flow as getSameTrainAlternate, but it calls the V2 endpoint on the
            // same service.
            sameTrainAlternateService.getSameTrainAlternateV2(requestBody.toMap()).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }

        return if (result.success) {
            // The V2 mapper turns SameTrainAlternateResponseNew into SameTrainAlternateResultNew.
            ResultWrapper.Result(sameTrainAlternateMapperV2.mapTo(result.asResult().data))
        } else {
            ResultWrapper.Error(result.asError().cause)
        }
    }
}
