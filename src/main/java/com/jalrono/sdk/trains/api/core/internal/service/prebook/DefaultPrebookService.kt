/*
 * Adapts the prebook network calls into the ResultWrapper values that PrebookService callers
 * receive. Each method calls PrebookApiService and converts the ApiResponse with asResultWrapper.
 * Any Exception thrown along the way is turned into an Error, except that a coroutine
 * cancellation propagates. The method then builds a fresh
 * Result or Error of its own return type. The methods share no mutable state and can be called in
 * any order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook

import com.jalrono.sdk.trains.api.core.api.service.prebook.PrebookService
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookRequest
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookResult
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.SetArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.prebook.api.PrebookApiService
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.PrebookResponse
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.SetArpReminderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultPrebookService(
    private val apiService: PrebookApiService,
    private val mapper: Mapper<PrebookResponse, PrebookResult>,
    private val arpReminderMapper: Mapper<SetArpReminderResponse, SetArpReminderResult>,
) : PrebookService {

    override suspend fun fetchPrebookResponse(
        request: PrebookRequest
    ): ResultWrapper<JsonObject> {
        // An Exception from the network call or from the conversion, other than a cancellation,
        // becomes an Error carrying that exception as its cause, so it does not propagate to the caller.
        val resultWrapper = try {
            apiService.fetchPrebookResponse(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(cause = e)
        }

        // On success the JsonObject body is passed through unmapped. On failure only the cause is
        // carried into the new Error.
        return if (resultWrapper.success) {
            ResultWrapper.Result(data = resultWrapper.asResult().data)
        } else {
            ResultWrapper.Error(cause = resultWrapper.asError().cause)
        }
    }

    override suspend fun fetchPrebookResponseString(
        request: PrebookRequest
    ): ResultWrapper<String> {
        // This follows the same pattern as fetchPrebookResponse but calls the
        // fetchPrebookResponseiOS endpoint and returns its body as text.
        val resultWrapper = try {
            apiService.fetchPrebookResponseiOS(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(cause = e)
        }

        return if (resultWrapper.success) {
            // Uses the default Json instance, so a body such as {"a": 1} comes back as the compact
            // string {"a":1}.
            ResultWrapper.Result(data = Json.encodeToString(JsonObject.serializer(), resultWrapper.asResult().data))
        } else {
            ResultWrapper.Error(cause = resultWrapper.asError().cause)
        }
    }

    /**
     * The request string goes to the API as given. A successful SetArpReminderResponse is
     * converted with arpReminderMapper, and a failure keeps only its cause.
     */
    override suspend fun setArpReminder(request: String): ResultWrapper<SetArpReminderResult> {
        val resultWrapper = try {
            apiService.setArpReminder(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(cause = e)
        }

        return if (resultWrapper.success) {
            ResultWrapper.Result(data = arpReminderMapper.mapTo(resultWrapper.asResult().data))
        } else {
            ResultWrapper.Error(cause = resultWrapper.asError().cause)
        }
    }
}
